/*
 * One page of a promoter's referred-member records, with paging data, a purchase count, a reward
 * total and the list of members. Each member is a PromoterRecordInfo holding a reward, a purchase
 * value, registration details and link identifiers.
 */
package com.wellalia.wowojin.model.result;

import java.util.List;

/**
 * 推广成员记录
 */
public class PromoterRecordResult {

    /**
     * total is an int while page and pagesize are Strings, so paging arithmetic needs the two
     * strings parsed first.
     */
    private int total;
    private String pagesize;
    private String page;
    private int buycount;
    /**
     * A float total held beside the per-member reward values; nothing here sums them, so it is
     * only what was set.
     */
    private float sumReward;
    private List<PromoterRecordInfo> data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public int getBuycount() {
        return buycount;
    }

    public void setBuycount(int buycount) {
        this.buycount = buycount;
    }

    public List<PromoterRecordInfo> getData() {
        return data;
    }

    public void setData(List<PromoterRecordInfo> data) {
        this.data = data;
    }

    public float getSumReward() {
        return sumReward;
    }

    public void setSumReward(float sumReward) {
        this.sumReward = sumReward;
    }

    /**
     * A non-static inner class, so building one with new needs an enclosing PromoterRecordResult
     * instance, written as outer.new PromoterRecordInfo().
     */
    public class PromoterRecordInfo {

        /**
         * The int and float fields default to 0 and the Strings to null until their setters run.
         */
        private float reward;
        private int buyed;
        private String regip;
        /**
         * regtime is held as a String, so any date comparison needs it parsed first.
         */
        private String regtime;
        private String username;
        /**
         * userid here is an int, whereas PromoterResult stores its userid as a String.
         */
        private int userid;
        private int tgrecuserid;
        private int tgrecid;
        private int infopoststat;

        public int getTgrecid() {
            return tgrecid;
        }

        public void setTgrecid(int tgrecid) {
            this.tgrecid = tgrecid;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public int getTgrecuserid() {
            return tgrecuserid;
        }

        public void setTgrecuserid(int tgrecuserid) {
            this.tgrecuserid = tgrecuserid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getRegip() {
            return regip;
        }

        public void setRegip(String regip) {
            this.regip = regip;
        }

        public String getRegtime() {
            return regtime;
        }

        public void setRegtime(String regtime) {
            this.regtime = regtime;
        }

        public int getBuyed() {
            return buyed;
        }

        public void setBuyed(int buyed) {
            this.buyed = buyed;
        }

        public float getReward() {
            return reward;
        }

        public void setReward(float reward) {
            this.reward = reward;
        }

        public int getInfopoststat() {
            return infopoststat;
        }

        public void setInfopoststat(int infopoststat) {
            this.infopoststat = infopoststat;
        }
    }
}
