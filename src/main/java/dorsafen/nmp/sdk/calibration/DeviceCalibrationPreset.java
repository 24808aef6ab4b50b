/*
 * Chooses a maximum bitrate and a hardware-or-software decoder choice for the running device from
 * a JSON table of calibration profiles. parseJSONData must run first. It fills a specific table of
 * per-device maps keyed by build fields, and generic tables of CPU profiles grouped by Neon
 * support and core count. calibrateDevice then tries the specific profiles against CURRENT_DEVICE.
 * It falls back to the generic ones only when none match, a CPU is given and hardware decoding is
 * unsupported. The decoder choice is kept in mIsHWDecoderProfile, which the calibration methods
 * overwrite and foundHardwareDecoderProfile reads.
 */
package dorsafen.nmp.sdk.calibration;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.info.DeviceCPU;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceCalibrationPreset {
  public static final String TAG = "DeviceCalibrationPreset";
  // Constants for returning result
  public static final int FIELD_MISMATCH = -1;
  public static final int FIELD_NULL = 0;
  public static final int FIELD_MATCH = 1;

  /**
   * Captured once when the class loads, from the android.os.Build fields of the running device;
   * calibrateDevice and getCodecList score specific profiles against it.
   */
  public static final DeviceInformation CURRENT_DEVICE =
      new DeviceInformation(Build.MANUFACTURER, Build.MODEL, Build.PRODUCT, Build.DEVICE, Build.BOARD, Build.HARDWARE);

  // Enclosing strings
  public static final String DEVICE_PROFILES = "DeviceProfiles";
  public static final String SPECIFIC = "Specific";
  public static final String GENERIC = "Generic";

  // Attribute strings for specific profile
  public static final String DECODER_TYPE = "Decoder";
  public static final String HW_DECODER = "hardware";
  public static final String SW_DECODER = "software";
  public static final String DEVICE_MANUFACTURER = "Manufacturer";
  public static final String DEVICE_MODEL = "Model";
  public static final String DEVICE_PRODUCT = "Product";
  public static final String DEVICE_DEVICE = "Device";
  public static final String DEVICE_BOARD = "Board";
  public static final String DEVICE_HARDWARE = "Hardware";
  public static final String CODECS = "Codecs";

  // Keys for decoder and bitrate settings
  public static final String HARDWARE_DECODING_ENABLED = "HardwareDecodingEnabled";
  public static final String MAX_BITRATE = "MaxBitRate";

  // Attribute strings for generic profile
  public static final String CPU_CORES = "CpuCores";
  public static final String CPU_NEON = "Neon";
  public static final String CPU_FREQ = "CpuFreq";

  /**
   * One map per specific profile, each entry present only when the JSON supplied it: build-field
   * strings under their attribute keys, a Boolean under HARDWARE_DECODING_ENABLED, an Integer
   * under MAX_BITRATE and a List of String under CODECS. The whole list is replaced by each
   * successful parse.
   */
  public List<Map<String, Object>> mSpecifics = new ArrayList<Map<String, Object>>();
  // key -> Cores : Integer, list contains profiles
  public Map<Integer, List<GenericProfile>> mNeonGenerics = new HashMap<Integer, List<GenericProfile>>();
  /**
   * Profiles whose Neon value is anything other than 1, keyed by core count in the same way as
   * mNeonGenerics.
   */
  public Map<Integer, List<GenericProfile>> mNormalGenerics = new HashMap<Integer, List<GenericProfile>>();
  /**
   * Written by calibrateBySpecificProfile, calibrateByGenericProfile and calibrateDevice, so it
   * reflects whichever of them ran last.
   */
  public boolean mIsHWDecoderProfile = false;

  // Sort the generic profiles by CPU frequency in ascending order
  public class SortGenericProfile implements Comparator<Object> {
    private SortGenericProfile() {}

    @Override
    public int compare(Object lhs, Object rhs) {
      int diff = ((GenericProfile) lhs).CPUFreq - ((GenericProfile) rhs).CPUFreq;
      if (diff > 0)
        return 1;
      else if (diff < 0)
        return -1;

      return 0;
    }
  }

  // Sort the Integer instance in ascending order
  public class SortInteger implements Comparator<Object> {
    private SortInteger() {}

    @Override
    public int compare(Object lhs, Object rhs) {
      int left = (int) lhs;
      int right = (int) rhs;
      if (left > right)
        return 1;
      else if (left < right)
        return -1;

      return 0;
    }
  }

  // Add specific field to profiles
  private void addFieldToProfile(JSONObject src, String field, Map<String, Object> map) throws JSONException {
    // A field absent from the JSON is skipped and left out of the map.
    if (src.has(field)) {
      map.put(field, src.getString(field));
    }
  }

  /*
   * Purpose: compare fields to see which one is set and matched Returns:
   * FIELD_MISMATCH -> field is set and mismatched; FIELD_NULL -> field is
   * either null or empty; FIELD_MATCH -> field is set and matched
   */
  public int compareFieldToProfile(String curDeviceField, String profileField) {
    // A null or empty value on either side is neutral rather than a mismatch, so a profile can
    // name only some fields. Matching ignores case, so "samsung" matches "Samsung".
    if (curDeviceField == null || profileField == null || curDeviceField.isEmpty() || profileField.isEmpty()) {
      return FIELD_NULL;
    } else if (curDeviceField.equalsIgnoreCase(profileField)) {
      return FIELD_MATCH;
    } else {
      return FIELD_MISMATCH;
    }
  }

  // Returns the integer value stored under the given key
  private int getIntegerField(JSONObject obj, String key) throws JSONException {
    return (obj.get(key) != null) ? obj.getInt(key) : 0;
  }

  /**
   * Builds fresh neon and normal tables and assigns both fields only after every entry has parsed,
   * so a JSONException partway through the array leaves the previous generic tables in place. A
   * null array yields two empty tables.
   */
  private void parseGenericProfiles(JSONArray generics) throws JSONException {
    Map<Integer, List<GenericProfile>> neon = new HashMap<Integer, List<GenericProfile>>();
    Map<Integer, List<GenericProfile>> normal = new HashMap<Integer, List<GenericProfile>>();
    if (generics != null) {
      for (int i = 0; i < generics.length(); i++) {
        JSONObject jsonObj = generics.getJSONObject(i);
        GenericProfile obj = new GenericProfile();
        obj.CPUCores = getIntegerField(jsonObj, CPU_CORES);
        obj.CPUNeon = getIntegerField(jsonObj, CPU_NEON);
        obj.CPUFreq = getIntegerField(jsonObj, CPU_FREQ);
        obj.MaxBitrate = getIntegerField(jsonObj, MAX_BITRATE);

        // Only a Neon value of exactly 1 goes to the neon table; 0 or any other number goes to the
        // normal one. Entries sharing a core count collect in one list, in JSON order.
        Map<Integer, List<GenericProfile>> nonNeon = (obj.CPUNeon == 1) ? neon : normal;
        List<GenericProfile> list = nonNeon.get(obj.CPUCores);
        if (list == null) {
          list = new ArrayList<GenericProfile>();
          nonNeon.put(obj.CPUCores, list);
        }
        list.add(obj);
      }
    }
    mNeonGenerics = neon;
    mNormalGenerics = normal;
  }

  /**
   * Like parseGenericProfiles, builds a new list and assigns mSpecifics only once every entry has
   * parsed, so a failure keeps the old list. An entry with none of the six build fields still gets
   * a map, but it can only score 0 and is never chosen.
   */
  @TargetApi(21)
  private void parseSpecificDeviceProfiles(JSONArray specifics) throws JSONException {
    List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    if (specifics != null) {
      for (int i = 0; i < specifics.length(); i++) {
        JSONObject jsonObj = specifics.getJSONObject(i);
        Map<String, Object> obj = new HashMap<String, Object>();
        addFieldToProfile(jsonObj, DEVICE_MANUFACTURER, obj);
        addFieldToProfile(jsonObj, DEVICE_MODEL, obj);
        addFieldToProfile(jsonObj, DEVICE_PRODUCT, obj);
        addFieldToProfile(jsonObj, DEVICE_DEVICE, obj);
        addFieldToProfile(jsonObj, DEVICE_BOARD, obj);
        addFieldToProfile(jsonObj, DEVICE_HARDWARE, obj);
        // A Decoder value other than hardware or software, in any letter case, leaves
        // HARDWARE_DECODING_ENABLED unset, so calibration then follows device support alone.
        if (jsonObj.has(DECODER_TYPE)) {
          if (HW_DECODER.equalsIgnoreCase(jsonObj.getString(DECODER_TYPE))) {
            obj.put(HARDWARE_DECODING_ENABLED, true);
          } else if (SW_DECODER.equalsIgnoreCase(jsonObj.getString(DECODER_TYPE))) {
            obj.put(HARDWARE_DECODING_ENABLED, false);
          }
        }

        if (jsonObj.get(MAX_BITRATE) != null) {
          obj.put(MAX_BITRATE, jsonObj.getInt(MAX_BITRATE));
        }

        if (jsonObj.has(CODECS)) {
          JSONArray temp = jsonObj.getJSONArray(CODECS);
          List<String> codecs = new ArrayList<String>();

          for (int j = 0; j < temp.length(); j++) {
            // Each element is stored through toString, so non-string entries are kept as their
            // text form.
            codecs.add(temp.get(j).toString());
          }

          // An empty Codecs array leaves the key out, so getCodecList treats that profile as
          // having no codecs.
          if (!codecs.isEmpty()) {
            obj.put(CODECS, codecs);
          }
        }
        list.add(obj);
      }
    }

    mSpecifics = list;
  }

  /**
   * Counts FIELD_MATCH results across the six build fields; FIELD_NULL adds nothing, and any
   * FIELD_MISMATCH resets the count to 0 and stops. For example, a matching manufacturer and model
   * with the other four unset scores 2, while the same profile with a different board scores 0.
   */
  private int scoreDeviceToProfileMatch(DeviceInformation current, Map<String, Object> specific) {
    int matchCount = 0;
    ArrayList<Integer> list = new ArrayList<Integer>();
    list.add(compareFieldToProfile(current.getManufacturer(), (String) specific.get(DEVICE_MANUFACTURER)));
    list.add(compareFieldToProfile(current.getModel(), (String) specific.get(DEVICE_MODEL)));
    list.add(compareFieldToProfile(current.getProduct(), (String) specific.get(DEVICE_PRODUCT)));
    list.add(compareFieldToProfile(current.getDevice(), (String) specific.get(DEVICE_DEVICE)));
    list.add(compareFieldToProfile(current.getBoard(), (String) specific.get(DEVICE_BOARD)));
    list.add(compareFieldToProfile(current.getHardware(), (String) specific.get(DEVICE_HARDWARE)));
    for (Integer matchResult : list) {
      if (matchResult == FIELD_MATCH) {
        matchCount++;
      } else if (matchResult == FIELD_MISMATCH) {
        matchCount = 0;
        break;
      }
    }
    return matchCount;
  }

  /**
   * Returns the MAX_BITRATE of the highest-scoring specific profile, or -1 when no profile scores
   * above 0. Because the comparison is strictly greater, the earliest profile wins a tie. The
   * winner also sets mIsHWDecoderProfile.
   */
  public int calibrateBySpecificProfile(DeviceInformation current) {
    int score = 0;
    int maxBitrate = -1;
    for (Map<String, Object> specific : mSpecifics) {
      /*
       * Scoring Criteria:
       * The score is the number of matched fields;
       * any mismatched field gives a score of 0;
       */
      int matchedScore = scoreDeviceToProfileMatch(current, specific);

      if (matchedScore > score) {
        maxBitrate = (int) specific.get(MAX_BITRATE);
        score = matchedScore;
        if (specific.containsKey(HARDWARE_DECODING_ENABLED)) {
          // Hardware decoding is chosen only if the device supports it and the profile allows it,
          // so a profile saying hardware cannot turn it on for an unsupported device.
          mIsHWDecoderProfile = (DeviceCalibration.isHWDecodeSupported()) && (boolean) specific.get(HARDWARE_DECODING_ENABLED);
        } else {
          mIsHWDecoderProfile = DeviceCalibration.isHWDecodeSupported();
        }
      }
    }
    if (maxBitrate >= 0) {
      NMPLog.i(TAG, "Matched device: " + current.getModel() + ", max bitrate: " + maxBitrate + ", decoder: " + ((mIsHWDecoderProfile) ? HW_DECODER : SW_DECODER));
    }
    return maxBitrate;
  }

  /**
   * Sorts the given list in place, which reorders the list stored in the generic table. It then
   * scans from the highest frequency down for the first profile not above cpuFreqMHz. With
   * profiles at 1000, 1500 and 2000 and a device at 1700, the 1500 profile's bitrate is returned;
   * a device at 900 gets -1.
   */
  private int findBitrateByCores(int cpuFreqMHz, List<GenericProfile> profiles) {
    // Sort by CPU freq in ascending order
    Collections.sort(profiles, new SortGenericProfile());
    for (int j = profiles.size() - 1; j >= 0; j--) {
      GenericProfile genericProfile = profiles.get(j);
      if (genericProfile.CPUFreq <= cpuFreqMHz) {
        NMPLog.i(TAG, "closest max bitrate: " + genericProfile.MaxBitrate);
        return genericProfile.MaxBitrate;
      }
    }
    return -1;
  }

  /*
   * By this time, neon/non-neon devices are already separated. Try to locate
   * the closest profiles with no more CPU cores than the device and then use
   * given CPU frequency to find the appropriate profile
   */
  public int calibrateByGenericProfile(DeviceCPU cpu) {
    NMPLog.d(TAG, "Enter with cpu " + cpu);
    Map<Integer, List<GenericProfile>> target = (cpu.neon) ? mNeonGenerics : mNormalGenerics;

    if (target.isEmpty()) {
      NMPLog.e(TAG, "Leave with no valid generic profiles based on neon/non-neon");
      return -1;
    }

    int maxBitrate = -1;
    // Core counts are scanned from largest to smallest, so the first bucket tried has the most
    // cores not exceeding the device's. If no profile in that bucket is slow enough, the loop
    // moves on to smaller core counts. For a 6-core device with buckets 2, 4 and 8, bucket 4 is
    // tried first, then 2.
    ArrayList<Integer> cpuCores = new ArrayList<Integer>(target.keySet());
    Collections.sort(cpuCores, new SortInteger());

    // Locate device profile based on CPU cores
    for (int i = cpuCores.size() - 1; i >= 0; i--) {
      int cores = cpuCores.get(i);
      if (cores <= cpu.cores) {
        NMPLog.i(TAG, "closest generic cores: " + cores);
        // Converts cpu.frequency from GHz to MHz to match CPUFreq; the cast truncates.
        int cpuFreqMHz = (int) (cpu.frequency * 1e3f);
        maxBitrate = findBitrateByCores(cpuFreqMHz, target.get(cores));
        if (maxBitrate >= 0) {
          // A generic match always selects software decoding; calibrateDevice only reaches this
          // stage when hardware decoding is unsupported.
          mIsHWDecoderProfile = false;
          break;
        }
      }
    }

    NMPLog.d(TAG, "Leave with " + maxBitrate);
    return maxBitrate;
  }

  /**
   * Runs the two-stage lookup and returns 0 when neither stage finds a profile. In that case the
   * decoder choice falls back to whether the device supports hardware decoding.
   */
  public int calibrateDevice(DeviceCPU cpu) {
    NMPLog.i(TAG, "Enter");
    int maxBitrate = calibrateBySpecificProfile(CURRENT_DEVICE);
    // The generic stage is skipped when the device supports hardware decoding or no CPU
    // information is given, so such a device goes straight to the default unless a specific
    // profile matched.
    if (maxBitrate == -1 && cpu != null && !DeviceCalibration.isHWDecodeSupported()) {
      maxBitrate = calibrateByGenericProfile(cpu);
    }

    if (maxBitrate == -1) {
      // If it can't find device via either way, return default settings based on support of HW decode
      mIsHWDecoderProfile = DeviceCalibration.isHWDecodeSupported();
      maxBitrate = 0;
    }
    
    NMPLog.i(TAG, "Leave - bitrate:" + maxBitrate);
    return maxBitrate;
  }

  public boolean foundHardwareDecoderProfile() {
    return mIsHWDecoderProfile;
  }

  /**
   * Returns the codecs of the best-scoring specific profile, scored and tie-broken as in
   * calibrateBySpecificProfile. If a higher-scoring profile has no CODECS key, the list kept from
   * an earlier, lower-scoring profile remains. If no chosen profile had codecs, the list stays
   * empty.
   */
  public List<String> getCodecList() {
    NMPLog.d(TAG, "Enter");
    List<String> list = new ArrayList<String>();
    int score = 0;

    for (Map<String, Object> specific : mSpecifics) {
      int matchedScore = scoreDeviceToProfileMatch(CURRENT_DEVICE, specific);

      if (matchedScore > score) {
        if (specific.containsKey(CODECS)) {
          list = (List<String>) specific.get(CODECS);
        }
        score = matchedScore;
      }
    }

    if (!list.isEmpty()) {
      NMPLog.i(TAG, "Matched device: " + CURRENT_DEVICE.getModel());
    }

    NMPLog.d(TAG, "Leave with " + list);
    return list;
  }

  /*
   * Return value: True -> JSON Object parsed successfully;
   * False -> error happens
   */
  public boolean parseJSONData(String jsonData) {
    NMPLog.always(TAG, "Enter with jsonData: " + jsonData);
    if (jsonData == null) {
      NMPLog.e(TAG, "Leave with invalid String");
      return false;
    }

    try {
      // Input that isn't a JSON object, or that lacks DeviceProfiles, goes to the outer catch and
      // returns false without touching the stored tables.
      JSONObject json = new JSONObject(jsonData);
      JSONObject deviceProfiles = json.getJSONObject(DEVICE_PROFILES);
      JSONArray specifics = null;
      JSONArray generics = null;

      // A missing Specific or Generic array stays null, which parses to an empty table for that
      // kind; the other array is still read.
      try {
        specifics = deviceProfiles.optJSONArray(SPECIFIC);
        generics = deviceProfiles.getJSONArray(GENERIC);
      } catch (JSONException e) {
        NMPLog.w(TAG, "fetching specifics/generics array failed " + e);
      }

      try {
        // Specifics are parsed before generics. If generic parsing then fails, mSpecifics has
        // already been replaced while the generic tables keep their old contents.
        parseSpecificDeviceProfiles(specifics);
      } catch (JSONException e) {
        NMPLog.e(TAG, "Leave with error parsing device specifics: " + e);
        return false;
      }

      try {
        parseGenericProfiles(generics);
      } catch (JSONException e) {
        NMPLog.e(TAG, "Leave with error parsing device generics: " + e);
        return false;
      }
    } catch (JSONException e) {
      NMPLog.e(TAG, "Leave with Error fetching DeviceProfiles: " + e);
      return false;
    }

    NMPLog.d(TAG, "Leave");
    return true;
  }
}
