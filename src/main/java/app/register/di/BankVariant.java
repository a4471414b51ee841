/*
 * Three registration variants; no behavior or values are attached here.
 */
package app.register.di;

public enum BankVariant {
  BITE, NOT_BITE, PREAUTHORIZED
}
