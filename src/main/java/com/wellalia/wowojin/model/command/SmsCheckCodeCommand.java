/*
 * Command carrying only the phone number for an SMS check-code request.
 */
package com.wellalia.wowojin.model.command;

public class SmsCheckCodeCommand extends Command {
  private String telphone;

  public String getTelphone() {
    return telphone;
  }

  public void setTelphone(String telphone) {
    this.telphone = telphone;
  }
}
