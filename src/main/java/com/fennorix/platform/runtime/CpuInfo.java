/*
 * Reads CPU data for cpu0 from Linux sysfs and procfs. Each frequency reader parses the first line
 * of one cpufreq file, which the kernel gives in kHz. On a missing file or an I/O error it prints
 * the trace and returns 0. readCpuModel returns the value part of the first line of /proc/cpuinfo,
 * or "error" on I/O failure.
 */
package com.fennorix.platform.runtime;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public final class CpuInfo {

    public static int readMaxFrequency() {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        int maxFreq = 0;
        try {
            fileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            bufferedReader = new BufferedReader(fileReader);
            String line = bufferedReader.readLine();
            // An empty file makes line null and a non-numeric line fails to parse; neither case is
            // caught, so both throw to the caller.
            maxFreq = Integer.parseInt(line.trim());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return maxFreq;
    }

    /**
     * Same flow as readMaxFrequency, but for the lowest allowed frequency; it also returns 0 on a
     * missing file or an I/O error.
     */
    public static int readMinFrequency() {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        int minFreq = 0;
        try {
            fileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
            bufferedReader = new BufferedReader(fileReader);
            String line = bufferedReader.readLine();
            minFreq = Integer.parseInt(line.trim());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return minFreq;
    }

    /**
     * Reads scaling_cur_freq, the frequency the governor has currently set, so repeated calls can
     * differ. It returns 0 on the same failures.
     */
    public static int readCurrentFrequency() {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        int curFreq = 0;
        try {
            fileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            bufferedReader = new BufferedReader(fileReader);
            String line = bufferedReader.readLine();
            curFreq = Integer.parseInt(line.trim());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return curFreq;
    }

    public static String readCpuModel() {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader("/proc/cpuinfo");
            bufferedReader = new BufferedReader(fileReader);
            String line = bufferedReader.readLine();
            // Splits on the first colon followed by whitespace, so "processor\t: 0" gives "0". A
            // line without that pattern throws on parts[1], and this is not caught.
            String[] parts = line.split(":\\s+", 2);
            return parts[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // The return value from inside try still runs the finally block, which closes the
            // readers.
            return "error";
        } catch (IOException e) {
            e.printStackTrace();
            return "error";
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
