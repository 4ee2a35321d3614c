/*
 * Form-style bean holding a user's two family contacts plus record ids and an add time. Every
 * field is a String, including the ids and addtime, so any parsing or format checks happen outside
 * this class. The setters store values as given, with no null or format checks.
 */
package com.wellalia.wowojin.model.command;

public class FamilyInfoCommand extends Command {
  /**
   * Record id held as text rather than a number, like userid below.
   */
  private String zjfamilyid;
  private String userid;
  /**
   * Fields for the first family contact: name, ref, tel, localtel and job.
   */
  private String familyonename;
  private String familyoneref;
  private String familyonetel;
  private String familyonelocaltel;
  private String familyonejob;
  /**
   * The second contact repeats the same five fields, so a change to one group usually needs the
   * matching change in the other.
   */
  private String familytwoname;
  private String familytworef;
  private String familytwotel;
  private String familytwolocaltel;
  private String familytwojob;
  /**
   * Time kept as an unparsed String; its format is set by whoever fills it.
   */
  private String addtime;


  public String getAddtime() {
    return addtime;
  }

  public void setAddtime(String addtime) {
    this.addtime = addtime;
  }


  public String getZjfamilyid() {
    return zjfamilyid;
  }

  public void setZjfamilyid(String zjfamilyid) {
    this.zjfamilyid = zjfamilyid;
  }

  public String getUserid() {
    return userid;
  }

  public void setUserid(String userid) {
    this.userid = userid;
  }

  public String getFamilyonename() {
    return familyonename;
  }

  public void setFamilyonename(String familyonename) {
    this.familyonename = familyonename;
  }

  public String getFamilyoneref() {
    return familyoneref;
  }

  public void setFamilyoneref(String familyoneref) {
    this.familyoneref = familyoneref;
  }

  public String getFamilyonetel() {
    return familyonetel;
  }

  public void setFamilyonetel(String familyonetel) {
    this.familyonetel = familyonetel;
  }

  public String getFamilyonelocaltel() {
    return familyonelocaltel;
  }

  public void setFamilyonelocaltel(String familyonelocaltel) {
    this.familyonelocaltel = familyonelocaltel;
  }

  public String getFamilyonejob() {
    return familyonejob;
  }

  public void setFamilyonejob(String familyonejob) {
    this.familyonejob = familyonejob;
  }

  public String getFamilytwoname() {
    return familytwoname;
  }

  public void setFamilytwoname(String familytwoname) {
    this.familytwoname = familytwoname;
  }

  public String getFamilytworef() {
    return familytworef;
  }

  public void setFamilytworef(String familytworef) {
    this.familytworef = familytworef;
  }

  public String getFamilytwotel() {
    return familytwotel;
  }

  public void setFamilytwotel(String familytwotel) {
    this.familytwotel = familytwotel;
  }

  public String getFamilytwolocaltel() {
    return familytwolocaltel;
  }

  public void setFamilytwolocaltel(String familytwolocaltel) {
    this.familytwolocaltel = familytwolocaltel;
  }

  public String getFamilytwojob() {
    return familytwojob;
  }

  public void setFamilytwojob(String familytwojob) {
    this.familytwojob = familytwojob;
  }

}
