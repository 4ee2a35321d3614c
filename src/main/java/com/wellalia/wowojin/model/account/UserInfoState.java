/*
 * Holds one filling-and-submission status entry: a label, a fill state of type
 * AccountFillingState, a commit state string and a failure reason. equals and hashCode use label,
 * fillState and commitState, so reason never affects equality or hashing, and toString leaves it
 * out as well.
 */
package com.wellalia.wowojin.model.account;

import com.wellalia.wowojin.model.BaseObject;

import java.io.Serializable;

public class UserInfoState extends BaseObject implements Serializable {
    // 填写状态的标签
    private String label;
    // 填写状态
    private AccountFillingState fillState;
    // 提交状态
    private String commitState;
    /**
     * 未提交时候的失败原因
     */
    private String reason;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCommitState() {
        return commitState;
    }

    public void setCommitState(String commitState) {
        this.commitState = commitState;
    }

    public AccountFillingState getFillState() {
        return fillState;
    }

    public void setFillState(AccountFillingState fillState) {
        this.fillState = fillState;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Two entries with the same label, fill state and commit state but different reasons compare
     * equal; fillState is compared through its own equals, and a null on only one side gives
     * false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserInfoState that = (UserInfoState) o;

        if (commitState != null ? !commitState.equals(that.commitState) : that.commitState != null) return false;
        if (fillState != null ? !fillState.equals(that.fillState) : that.fillState != null) return false;
        if (label != null ? !label.equals(that.label) : that.label != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = label != null ? label.hashCode() : 0;
        result = 31 * result + (fillState != null ? fillState.hashCode() : 0);
        result = 31 * result + (commitState != null ? commitState.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // commitState is printed without quotes, unlike label.
        return "UserInfoState{" +
                "label='" + label + '\'' +
                ", fillState=" + fillState +
                ", commitState=" + commitState +
                '}';
    }
}
