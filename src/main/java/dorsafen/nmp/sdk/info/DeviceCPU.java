package dorsafen.nmp.sdk.info;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

import dorsafen.nmp.sdk.NMPLog;

/**
 * The Class DeviceCPU.
 * Provides all CPU detail infomation,
 */
public class DeviceCPU
{
    /** CPU cores. */
    public int cores = 1;

    /** CPU frequency GHz, e.g. 1.8 */
    public float frequency = (float) 0.0;

    /** Is NEON supported, true neon supported, otherwise false. */
    public boolean neon = false;

    /** The Constant TAG. */
    public static final String TAG = "DeviceCPU";
    /** CPU information file path. */
    public String mCpuInfoPath = "/proc/cpuinfo";
    /** CPU maximum frequency information file path. */
    public String mCpuMaxFrequency = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
    /** CPU devices folder path. */
    public String mSysDevicesCpuDir = "/sys/devices/system/cpu/";

    /** Supported architecture is 686 or not,i686 may represent 686, pentium, like. */
    public boolean mOS_ARCH_i686 = System.getProperty("os.arch").contentEquals("i686");
    /** Supported architecture is x86 or not,*/
    public boolean mOS_ARCH_x86 = System.getProperty("os.arch").contains("x86");

    /**
     * Read a File, and return the content.
     *
     * @param filePath the file path
     * @return the string,file content
     */
    private String readFile(String filePath)
    {
        // A missing or unreadable file yields an empty string rather than null, and callers treat
        // empty as "no data".
        String fileContent = "";
        if (new File(filePath).exists())
        {
            BufferedReader reader = null;
            try
            {
                reader = new BufferedReader(new FileReader(new File(filePath)));
                for (String line = null; (line = reader.readLine()) != null;)
                {
                    // Every line, including the last, ends with "\n", which getCPUInfoField relies
                    // on to find the end of a value.
                    fileContent += line + "\n";
                }
            } catch (IOException ex) {
                NMPLog.e(TAG," io exception-->> " + ex.toString() + ", please check... ");
            } finally {
                if (null != reader) {
                    try {
                        reader.close();
                    } catch (IOException ex) {
                        NMPLog.w(TAG, new StringBuilder("Close file reader cause exception, ").append(ex.getMessage()).toString());
                    }
                }
            }
        }
        return fileContent;
    }

    /**
     * Gets the cPU max frequency.
     *
     * @param filePath the path of the file holding the max frequency
     * @return the cPU max frequency return as int(kHz), e.g. 1500000(kHz) means 1.5GHz
     */
    private int getCpuFrequency(String filePath) {
        String strMaxFreq = null;
        int cpuFrequency = 0;

        strMaxFreq = readFile(filePath);
        
        // An empty read means the file is absent or unreadable; the frequency is then reported as
        // 0.
        if (null == strMaxFreq || strMaxFreq.isEmpty()) {
            cpuFrequency =  0;
        } else {
            try {
                // The value is in kHz and is trimmed to drop the trailing newline, e.g.
                // "1500000\n" becomes 1500000, which is 1.5 GHz.
                cpuFrequency = Integer.parseInt(strMaxFreq.trim()); //kHz
            } catch (NumberFormatException e) {
                NMPLog.e(TAG, " max frequency format exception, please check...-->> " + strMaxFreq);
                NMPLog.e(TAG, e.getMessage());
                cpuFrequency = 0; //kHz
            }
        }

        NMPLog.d(TAG, " Frequency -->> " + cpuFrequency);
        return cpuFrequency;
    }

    /**
     * Gets the CPU core count, falling back to the logic cores.
     *
     * @param fileContent the file content
     * @return the cPU cores
     */
    private int getCpuCores(String fileContent) {
        // The "cpu cores" field is often missing, in which case this returns 0 and the cpuN folder
        // count is used instead.
        int cpuCores = getCpuPhysicalCores(fileContent);

        if (0 == cpuCores) {
            cpuCores  = getCpuLogicCores(this.mSysDevicesCpuDir);
        }
        return cpuCores;
    }

    /**
    * CPU core number extractor, reads the "cpu cores" field.
    *
    * @param fileContent the File Content
    * @return CPU cores count, 0 if the field is missing
    */
    private int getCpuPhysicalCores(String fileContent) {
        // An unparsable field yields 1, while a missing field yields 0; only 0 triggers the
        // folder-count fallback.
        int cpuCores = 1;
        String strCpuCores = getCPUInfoField(fileContent, "cpu cores");

        NMPLog.d(TAG, "cpu cores -->> [" + strCpuCores + "]");
        if (null == strCpuCores || strCpuCores.isEmpty()) {
            cpuCores = 0;
        } else {
            try{
                cpuCores = Integer.parseInt(strCpuCores);
            } catch(NumberFormatException e) {
                NMPLog.e(TAG," error cpu cores format -->> " + strCpuCores);
                NMPLog.e(TAG, e.getMessage());
                cpuCores = 1;
            }
        }
        return cpuCores;
    }

    /**
    * Counts the cpuN entries in the CPU devices folder.
    *
    * @param folderPath the CPU devices folder path
    * @return the cPU cores
    */
    private int getCpuLogicCores(String folderPath) {
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                // Only single-digit names match, so cpu10 and above are not counted, and neither
                // are entries such as cpufreq or cpuidle.
                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }
        int cores = 1;

        try {
            File dir = new File(folderPath);
            File[] files = dir.listFiles(new CpuFilter());
            // listFiles returns null when the folder cannot be listed; the resulting exception is
            // caught and the count falls back to 1.
            cores = files.length;
            NMPLog.d(TAG, "Logic CPU Count: " + cores);
        } catch(Exception e) {
            NMPLog.e(TAG, new StringBuilder("CPU Count: Failed.").append(e.getMessage()).toString());
            cores = 1;
        }

        return cores;
    }

    /**
     * CPU neon value extractor, to know neon info.
     *
     * @param fileContent the file content
     * @return true if neon is supported
     */
    private boolean getCpuNeon(String fileContent) {
        NMPLog.v(TAG,"Enter");
        String cpuArch = null;
        String cpuFeatures = null;

        cpuArch = getCPUInfoField(fileContent,"CPU architecture");
        cpuFeatures = getCPUInfoField(fileContent,"Features");

        // On x86 the result is always false, whatever architecture value is reported.
        if (this.mOS_ARCH_i686 || this.mOS_ARCH_x86) {
            /* x86 architecture, neon is reported as unsupported.*/   
            if (null != cpuArch) {
                if (cpuArch.startsWith("7")) {
                    NMPLog.d(TAG, "Leave with x86 and v7... ");
                    return false;
                } else {
                    NMPLog.d(TAG, "Leave with x86 architecture... ");
                    return false;
                }
            } else {
                NMPLog.e(TAG,"Leave with arch info is null ,x86 architecture... ");
                return false;
            }
        } else {
            /* Non x86 architecture device, check the features for neon...*/   
            if (null == cpuArch) {
                NMPLog.e(TAG,"Leave with arch info is null, not x86 architecture... ");
                return false;
            } else {
                // A plain substring test, so any feature name that contains "neon" (or "asimd", as
                // 64-bit ARM names it) also counts.
                boolean neonDevice = cpuFeatures.contains("neon") || cpuFeatures.contains("asimd");

                NMPLog.v(TAG,"Leave with  " + neonDevice);
                return neonDevice ;
            }
        }
    }

    /**
     * Get a field (specified in arg) from the string fileContent. E.g
     * fieldName = "BogoMIPS" fieldName can be: BogoMIPS Processor
     * Features CPU implementer CPU architecture
     * CPU variant CPU part CPU revision Hardware
     * Revision Serial Hardware name
     *
     * @param fileContent the file content
     * @param fieldName the field name
     * @return the cPU info field
     */

    private String getCPUInfoField(String fileContent, String fieldName) {
        String value = "";
        int start;
        int end;
        /* The field name lookup is case sensitive. */
        start = fileContent.indexOf("\n" + fieldName + "\t: ");
        if (start < 0) {
        start = fileContent.indexOf("\n" + fieldName + ": ");
            if (start < 0) {
                // A missing field returns an empty string, not null.
                return "";
            }
            start = start + "\n".length() + fieldName.length() + ": ".length();
        } else {
            start = start + "\n".length() + fieldName.length() + "\t: ".length();
        }        
        // If no newline follows the value, end is -1 and substring throws; readFile avoids this by
        // ending every line with "\n".
        end = fileContent.indexOf("\n", start);
        value = fileContent.substring(start, end);
        return value;
    }

    /**
     * Populate NMP CPU information.
     *
     */
    public void populateInfo() {
        String cpuInfoContent = readFile(this.mCpuInfoPath);
        int freq = 0;

        this.cores = getCpuCores(cpuInfoContent);
        freq = getCpuFrequency(this.mCpuMaxFrequency);
        // Converts kHz to GHz, e.g. 1800000 becomes 1.8. Only cpu0's maximum frequency is used.
        this.frequency = (float)freq/1000000;  //kHz -> GHz
        this.neon = getCpuNeon(cpuInfoContent);
    }

    /**
     * To JSON String.
     *
     * @return the string
     */
    public String toJSONString() {
        return new StringBuilder("{")
                .append("\"cores\"").append(":").append(this.cores).append(",")
                .append("\"frequency\"").append(":").append(this.frequency).append(",")
                .append("\"neon\"").append(":").append(this.neon).append("}").toString();
    }

    /**
    * To String.
    *
    * @return String
    */
    @Override
    public String toString() {
        return new StringBuilder("DeviceCPU : \n")
            .append("cores : '").append(this.cores).append("'\n")
            .append("frequency : '").append(this.frequency).append("'\n")
            .append("neon : '").append(this.neon).append("'\n").toString();
    }
}
