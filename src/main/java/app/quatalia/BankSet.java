package app.quatalia;

import bank.Bank;

import java.util.ArrayList;

/**
 * A fixed list of banks. Each implementation decides which banks appear and in what order.
 */
public interface BankSet {
    ArrayList<Bank> getBanks();
}
