/*
 * Keeps a single account string, Base64-encoded, in a hidden ".meach" file at the external storage
 * root, and reads it back. Writing truncates the file, so it holds only the latest value.
 */
package com.elvavan.cnmeach.common.util.alutils;

import com.elvavan.cnmeach.common.util.ALSdcardUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import net.calnovan.Base64;

public class AlAccountManager {
    public static String checkAccountTrace(String current) {
        String content = "";
        File f = new File(ALSdcardUtils.getExtStoragePath() + "/.meach");
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(f));

            // Only the first line is decoded. A missing file returns the empty string, and if
            // decoding throws, the raw undecoded line is returned.
            content = br.readLine();
            content = new String(Base64.decode(content));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

    public static void makeAccountTrace(String beforAccount, String nowAccount) {
        String content = nowAccount;
        File f = new File(ALSdcardUtils.getExtStoragePath() + "/.meach");
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BufferedWriter br = null;
        try {
            br = new BufferedWriter(new FileWriter(f));
            // Encoding uses the platform default charset, matching the default-charset String
            // built when reading. No newline is written, so the whole value is the first line.
            br.write(Base64.encode(content.getBytes()));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
