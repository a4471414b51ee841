/*
 * Enumerates two contact kinds, email and social, with no fields or methods.
 */
package app.contact;

public enum ContactType {
  EMAIL,
  SOCIAL
}
