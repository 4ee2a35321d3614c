/*
 * Plain value object for one entry of a prefecture (专区) listing: an id, the owning prefecture's
 * id, a picture link, an info link and a sort key. It adds value-based equality, hashing and a
 * readable string on top of BaseObject. All five fields take part in equals and hashCode, so two
 * entries with the same data count as equal in sets and maps.
 */
package com.wellalia.wowojin.model.ad;

import com.wellalia.wowojin.model.BaseObject;

/**
 * 专区信息
 */
public class PrefectureInfo extends BaseObject {
  private Long id;
  private Long prefectureId;
  private String picLink;
  private String infoLink;
  /**
   * Starts at 0, so an entry that never gets setSort still has a non-null sort value.
   */
  private Integer sort = 0;

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public Long getPrefectureId() {
    return prefectureId;
  }

  public void setPrefectureId(Long prefectureId) {
    this.prefectureId = prefectureId;
  }

  public String getPicLink() {
    return picLink;
  }

  public void setPicLink(String picLink) {
    this.picLink = picLink;
  }

  public String getInfoLink() {
    return infoLink;
  }

  public void setInfoLink(String infoLink) {
    this.infoLink = infoLink;
  }

  public Integer getSort() {
    return sort;
  }

  public void setSort(Integer sort) {
    this.sort = sort;
  }

  /**
   * Compares all five fields null-safely and does not call super.equals, so only these fields
   * decide equality.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // getClass rather than instanceof means a subclass instance is never equal to a plain
    // PrefectureInfo.
    if (o == null || getClass() != o.getClass()) return false;

    PrefectureInfo that = (PrefectureInfo) o;

    if (!(id != null ? id.equals(that.id) : that.id == null)) return false;
    if (!(infoLink != null ? infoLink.equals(that.infoLink) : that.infoLink == null))
      return false;
    if (!(picLink != null ? picLink.equals(that.picLink) : that.picLink == null))
      return false;
    if (!(prefectureId != null ? prefectureId.equals(that.prefectureId) : that.prefectureId == null))
      return false;
    // The double negation yields true when both sorts are null or both are equal.
    return !(sort != null ? !sort.equals(that.sort) : that.sort != null);

  }

  @Override
  public int hashCode() {
    // Standard 31-multiplier hash where null fields count as 0. For example, id=1 with every other
    // field null gives 1, 31, 961, 29791, then 923521.
    int result = id != null ? id.hashCode() : 0;
    result = 31 * result + (prefectureId != null ? prefectureId.hashCode() : 0);
    result = 31 * result + (picLink != null ? picLink.hashCode() : 0);
    result = 31 * result + (infoLink != null ? infoLink.hashCode() : 0);
    result = 31 * result + (sort != null ? sort.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The prefectureId value is printed under the label "prefecture".
    return "PrefectureInfo{" +
        "id=" + id +
        ", prefecture=" + prefectureId +
        ", picLink='" + picLink + '\'' +
        ", infoLink='" + infoLink + '\'' +
        ", sort=" + sort +
        '}';
  }
}
