/*
 * Keeps the accounts that have logged in as a JSON array in a file on external storage. Each
 * public method reads the whole list, changes it in memory and writes the whole list back, so the
 * last element is the most recently saved account. Read failures give an empty list and write
 * failures are only printed, so callers never get an exception from the file.
 */
package com.fendatro.sdk.utils;

import android.os.Environment;

import com.fendatro.sdk.model.LoginReturn;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 登录过的账号保存在外部存储 fendatro/accounts.json，最近登录的在最后
 */
public class LoginInfoUtils {

    private static File accountFile() {
        return new File(Environment.getExternalStorageDirectory(), "fendatro/accounts.json");
    }

    /**
     * Any failure while opening, reading or parsing, including a missing file, ends in the catch
     * and returns a new empty list.
     */
    private static List<LoginReturn> readAccounts() {
        try {
            File file = accountFile();
            byte[] bytes = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            int read = in.read(bytes);
            in.close();
            LoginReturn[] accounts = JsonUtils.fromJson(new String(bytes, 0, Math.max(read, 0), "UTF-8"), LoginReturn[].class);
            return new ArrayList<LoginReturn>(Arrays.asList(accounts));
        } catch (Exception e) {
            return new ArrayList<LoginReturn>();
        }
    }

    private static void writeAccounts(List<LoginReturn> accounts) {
        try {
            File file = accountFile();
            // Creates the fendatro directory on the first save, because opening the stream fails
            // without it.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            out.write(JsonUtils.toJson(accounts).getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveAccount(LoginReturn account) {
        List<LoginReturn> accounts = readAccounts();
        // Earlier entries with the same name are dropped before the append, so logging in again
        // moves an account to the end: saving a into [a, b] gives [b, a].
        removeByName(accounts, account.getUname());
        accounts.add(account);
        writeAccounts(accounts);
    }

    /**
     * 最近登录的账号，没有时为 null
     */
    public static LoginReturn getLastAccount() {
        List<LoginReturn> accounts = readAccounts();
        return accounts.isEmpty() ? null : accounts.get(accounts.size() - 1);
    }

    public static void delAccountFormSDCard(String uname) {
        List<LoginReturn> accounts = readAccounts();
        removeByName(accounts, uname);
        writeAccounts(accounts);
    }

    private static void removeByName(List<LoginReturn> accounts, String uname) {
        // Walks backwards so that removing index i does not shift entries still to be checked;
        // every match is removed, and entries with a null name are kept.
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (accounts.get(i).getUname() != null && accounts.get(i).getUname().equals(uname)) {
                accounts.remove(i);
            }
        }
    }
}
