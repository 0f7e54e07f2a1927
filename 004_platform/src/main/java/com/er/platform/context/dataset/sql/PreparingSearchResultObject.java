/*
 * Immutable holder for one search result row: a triple's subject, predicate and object as URI or
 * value, plus primary, subject type, score and condition strings. Every field is final, set once
 * in the constructor and read only through getters.
 */
package com.er.platform.context.dataset.sql;

public class PreparingSearchResultObject {

  final String primary;
  final String subject;
  final String predicate;
  final String objectUri;
  final String objectValue;
  final String subjectType;
  /**
   * Boxed Double, so a row may carry no score at all.
   */
  final Double score;
  final String condition;

  public PreparingSearchResultObject(String primary, String subject, String predicate, String objectUri, String objectValue, String subjectType, Double score, String condition) {
    this.primary = primary;
    this.subject = subject;
    this.predicate = predicate;
    this.objectUri = objectUri;
    this.objectValue = objectValue;
    this.subjectType = subjectType;
    this.score = score;
    this.condition = condition;
  }

  public String getCondition() {
    return condition;
  }

  public String getObjectUri() {
    return objectUri;
  }

  public String getObjectValue() {
    return objectValue;
  }

  public String getPredicate() {
    return predicate;
  }

  public String getPrimary() {
    return primary;
  }

  public Double getScore() {
    return score;
  }

  public String getSubject() {
    return subject;
  }

  public String getSubjectType() {
    return subjectType;
  }
}
