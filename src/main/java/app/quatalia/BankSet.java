/*
 * Contract for a group of banks, returned as an ArrayList of Bank values.
 */
package app.quatalia;

import banks.Bank;

import java.util.ArrayList;

public interface BankSet {
    ArrayList<Bank> getBanks();
}
