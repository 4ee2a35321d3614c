/*
 * Bean holding a user's status flags, counters and last authentication submit time. The counts and
 * states are primitive ints, so they read as 0 until set and can never be null. Unlike the other
 * command classes, it has no superclass and keeps userid as an int instead of a String.
 */
package com.wellalia.wowojin.model.command;

public class UserInfoCommand {

  //用户信息填写状态
  private int infowritestat;
  //信息提交状态
  private int infopoststat;
  //已经认证次数
  private int authcount;

  //下单状态
  private int orderpoststat;
  //已过期的次数
  private int expiredcount;
  //已还款次数
  private int repaycount;

  //认证资料最近一次提交的时间
  private String authsubmittime;

  /**
   * Numeric user id; converting from the String userid used in the other commands needs a parse.
   */
  private int userid;
  //认证资料提交次数
  private int infopostcount;
  /**
   * Free-text note with no length or content rules enforced here.
   */
  private String remark;
  /**
   * Id of the status record itself, separate from userid.
   */
  private int userstatid;

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public int getUserstatid() {
    return userstatid;
  }

  public void setUserstatid(int userstatid) {
    this.userstatid = userstatid;
  }

  public int getUserid() {
    return userid;
  }

  public void setUserid(int userid) {
    this.userid = userid;
  }

  public int getInfowritestat() {
    return infowritestat;
  }

  public void setInfowritestat(int infowritestat) {
    this.infowritestat = infowritestat;
  }

  public int getInfopoststat() {
    return infopoststat;
  }

  public void setInfopoststat(int infopoststat) {
    this.infopoststat = infopoststat;
  }

  public int getOrderpoststat() {
    return orderpoststat;
  }

  public void setOrderpoststat(int orderpoststat) {
    this.orderpoststat = orderpoststat;
  }

  public int getExpiredcount() {
    return expiredcount;
  }

  public void setExpiredcount(int expiredcount) {
    this.expiredcount = expiredcount;
  }

  public int getRepaycount() {
    return repaycount;
  }

  public void setRepaycount(int repaycount) {
    this.repaycount = repaycount;
  }

  public int getAuthcount() {
    return authcount;
  }

  public void setAuthcount(int authcount) {
    this.authcount = authcount;
  }

  public String getAuthsubmittime() {
    return authsubmittime;
  }

  public void setAuthsubmittime(String authsubmittime) {
    this.authsubmittime = authsubmittime;
  }

  public int getInfopostcount() {
    return infopostcount;
  }

  public void setInfopostcount(int infopostcount) {
    this.infopostcount = infopostcount;
  }

}
