/*
 * Holds one promoter's profile: account identity, registration and purchase counts, promotion
 * link, real-name and card-image details, bank and Alipay details, contact details, status values
 * and a reward total. It is a plain bean; its getters and setters pair one to one with the fields,
 * with no checks or derived values.
 */
package com.wellalia.wowojin.model.result;

/**
 * 推广
 */
public class PromoterResult {

    /**
     * userid is a String here, unlike the int userid in PromoterRecordResult.PromoterRecordInfo,
     * so matching the two needs a conversion.
     */
    private String userid;
    private String username;
    /**
     * addtime is kept as text, so ordering by it needs parsing.
     */
    private String addtime;
    /**
     * buycount and regcount are ints that read 0 when never set.
     */
    private int buycount;
    private int regcount;
    /**
     * tgurl holds the promotion link as a plain String with no format check.
     */
    private String tgurl;
    private String realname;
    private String usercard;
    private String cardpicfront;
    private String cardpicback;
    /**
     * bankname, bankcardcode, alipayaccount and txaddress are free-form Strings; nothing here
     * ranks or validates them.
     */
    private String bankname;
    private String bankcardcode;
    private String alipayaccount;
    private String txaddress;
    /**
     * qq, email and tel are stored without any format check.
     */
    private String qq;
    private String email;
    private String tel;
    /**
     * checked is a String while buyed and forbidded are ints, so status tests compare text for one
     * and numbers for the others.
     */
    private String checked;
    private int buyed;
    private int forbidded;
    /**
     * A float reward total stored as given; nothing here computes it.
     */
    private float sumReward;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getUsercard() {
        return usercard;
    }

    public void setUsercard(String usercard) {
        this.usercard = usercard;
    }

    public String getCardpicfront() {
        return cardpicfront;
    }

    public void setCardpicfront(String cardpicfront) {
        this.cardpicfront = cardpicfront;
    }

    public String getCardpicback() {
        return cardpicback;
    }

    public void setCardpicback(String cardpicback) {
        this.cardpicback = cardpicback;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBankcardcode() {
        return bankcardcode;
    }

    public void setBankcardcode(String bankcardcode) {
        this.bankcardcode = bankcardcode;
    }

    public String getAlipayaccount() {
        return alipayaccount;
    }

    public void setAlipayaccount(String alipayaccount) {
        this.alipayaccount = alipayaccount;
    }

    public String getTxaddress() {
        return txaddress;
    }

    public void setTxaddress(String txaddress) {
        this.txaddress = txaddress;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * Returns the raw status text, or null when it was never set.
     */
    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public int getBuyed() {
        return buyed;
    }

    public void setBuyed(int buyed) {
        this.buyed = buyed;
    }

    public int getForbidded() {
        return forbidded;
    }

    public void setForbidded(int forbidded) {
        this.forbidded = forbidded;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getBuycount() {
        return buycount;
    }

    public void setBuycount(int buycount) {
        this.buycount = buycount;
    }

    public int getRegcount() {
        return regcount;
    }

    public void setRegcount(int regcount) {
        this.regcount = regcount;
    }

    public String getTgurl() {
        return tgurl;
    }

    public void setTgurl(String tgurl) {
        this.tgurl = tgurl;
    }

    public float getSumReward() {
        return sumReward;
    }

    public void setSumReward(float sumReward) {
        this.sumReward = sumReward;
    }
}
