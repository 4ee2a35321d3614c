/*
 * Form-style bean for a user's student details: school, department, education, school address and
 * phone, student card data, study period, hostel, and loan fields. Every field is a String, so
 * dates, the loan flag and the money amount all arrive as text. Setters store values unchanged
 * with no validation.
 */
package com.wellalia.wowojin.model.command;

public class StudentInfoCommand extends Command {
  /**
   * Ids are held as text, matching the other command classes.
   */
  private String zjstudentid;
  private String userid;
  private String schoolname;
  private String dept;
  private String education;
  private String schooladdr;
  private String schooltel;
  /**
   * stucardcode holds the card number, while the next two fields are separate picture values, one
   * of them marked as the front.
   */
  private String stucardcode;
  private String stucardpic;
  private String stucardpicfront;
  /**
   * Start and end times are unparsed Strings, so comparing or ordering them needs parsing outside
   * this class.
   */
  private String schoolstarttime;
  private String schoolendtime;
  private String hostel;
  /**
   * The loan flag is a String, not a boolean, so callers must agree on its text values.
   */
  private String hasloan;
  private String dasied;
  private String jobprotocolpic;
  /**
   * Money amount kept as text, which avoids any rounding here but leaves parsing to callers.
   */
  private String loanmoney;


  public String getEducation() {
    return education;
  }

  public void setEducation(String education) {
    this.education = education;
  }

  public String getZjstudentid() {
    return zjstudentid;
  }

  public void setZjstudentid(String zjstudentid) {
    this.zjstudentid = zjstudentid;
  }

  public String getUserid() {
    return userid;
  }

  public void setUserid(String userid) {
    this.userid = userid;
  }

  public String getSchoolname() {
    return schoolname;
  }

  public void setSchoolname(String schoolname) {
    this.schoolname = schoolname;
  }

  public String getDept() {
    return dept;
  }

  public void setDept(String dept) {
    this.dept = dept;
  }

  public String getSchooladdr() {
    return schooladdr;
  }

  public void setSchooladdr(String schooladdr) {
    this.schooladdr = schooladdr;
  }

  public String getSchooltel() {
    return schooltel;
  }

  public void setSchooltel(String schooltel) {
    this.schooltel = schooltel;
  }

  public String getStucardcode() {
    return stucardcode;
  }

  public void setStucardcode(String stucardcode) {
    this.stucardcode = stucardcode;
  }

  public String getStucardpic() {
    return stucardpic;
  }

  public void setStucardpic(String stucardpic) {
    this.stucardpic = stucardpic;
  }

  public String getStucardpicfront() {
    return stucardpicfront;
  }

  public void setStucardpicfront(String stucardpicfront) {
    this.stucardpicfront = stucardpicfront;
  }

  public String getSchoolstarttime() {
    return schoolstarttime;
  }

  public void setSchoolstarttime(String schoolstarttime) {
    this.schoolstarttime = schoolstarttime;
  }

  public String getSchoolendtime() {
    return schoolendtime;
  }

  public void setSchoolendtime(String schoolendtime) {
    this.schoolendtime = schoolendtime;
  }

  public String getHostel() {
    return hostel;
  }

  public void setHostel(String hostel) {
    this.hostel = hostel;
  }

  public String getHasloan() {
    return hasloan;
  }

  public void setHasloan(String hasloan) {
    this.hasloan = hasloan;
  }

  public String getDasied() {
    return dasied;
  }

  public void setDasied(String dasied) {
    this.dasied = dasied;
  }

  public String getJobprotocolpic() {
    return jobprotocolpic;
  }

  public void setJobprotocolpic(String jobprotocolpic) {
    this.jobprotocolpic = jobprotocolpic;
  }

  public String getLoanmoney() {
    return loanmoney;
  }

  public void setLoanmoney(String loanmoney) {
    this.loanmoney = loanmoney;
  }

}
