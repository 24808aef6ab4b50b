/*
 * Lists the codecs, DRM schemes and streaming formats the player offers, each as an int array of
 * enum values, a JSON array of names or a labelled text line. AVC, PRM, HLS and DASH are always
 * listed; HEVC is added only when DeviceCalibration enables the HEVC codec, and Widevine only when
 * DeviceCalibration reports hardware decoding. The three forms of each list are built separately,
 * so they stay in the same order only because each getter adds entries in the same sequence.
 */
package dorsafen.nmp.sdk.info;

import java.util.ArrayList;

import dorsafen.nmp.sdk.NMPSDKCodec;
import dorsafen.nmp.sdk.calibration.DeviceCalibration;

public class SecurePlayer {
	public static final String TAG = "SecurePlayer";

	/**
	 * Formats the values as a JSON array of strings.
	 * @param args the values
	 * @return the JSON array
	 */
	private String toJSONString(String[] args) {
		// Builds ["AVC","HEVC"] for two names and [] for an empty array; commas go only between
		// entries.
		String result = "[";
		for (int i = 0; i < args.length; i++) {
			result = new StringBuilder(result).append("\"")
					.append(args[i]).append("\"").toString();
			if (i < args.length - 1) {
				result = new StringBuilder(result).append(",").toString();
			}
		}
		result = new StringBuilder(result).append("]").toString();
		return result;
	}

	private String toString(String category, String[] args) {
		// For category CodecTypes with AVC alone this yields "CodecTypes : ["'AVC'] followed by a
		// newline.
		String result = new StringBuilder("\"").append(category)
				.append(" : [\"").toString();
		for (int i = 0; i < args.length; i++) {
			result = new StringBuilder(result).append("'")
					.append(args[i]).append("'").toString();
			if (i < args.length - 1) {
				result = new StringBuilder(result).append(",").toString();
			}
		}
		result = new StringBuilder(result).append("]\n").toString();
		return result;
	}

	public String getCodecJSONString() {
		ArrayList<String> supportedCodec = new ArrayList<String>();

		supportedCodec.add(DeviceCodecType.AVC.toString());
		if (DeviceCalibration.codecEnabled(NMPSDKCodec.VIDEO_HEVC)) {
			supportedCodec.add(DeviceCodecType.HEVC.toString());
		}
		return toJSONString((String[]) supportedCodec.toArray(new String[supportedCodec.size()]));
	}

	public int[] getCodecType() {
		ArrayList<Integer> supportedCodec = new ArrayList<Integer>();
		// The ints come from getValue, so AVC is 0 and HEVC is 1, giving {0} or {0, 1}.
		supportedCodec.add(DeviceCodecType.AVC.getValue());
		if (DeviceCalibration.codecEnabled(NMPSDKCodec.VIDEO_HEVC)) {
			supportedCodec.add(DeviceCodecType.HEVC.getValue());
		}

		int[] result = new int[supportedCodec.size()];
		for(int i = 0; i < supportedCodec.size(); i++){
			result[i] = supportedCodec.get(i);
		}
		return  result;
	}

	public String getCodecTypeString() {
		ArrayList<String> supportedCodec = new ArrayList<String>();
		supportedCodec.add(DeviceCodecType.AVC.toString());
		if (DeviceCalibration.codecEnabled(NMPSDKCodec.VIDEO_HEVC)) {
			supportedCodec.add(DeviceCodecType.HEVC.toString());
		}
		return toString("CodecTypes", (String[]) supportedCodec.toArray(new String[supportedCodec.size()]));
	}


	public int[] getDRMType() {
		// PRM (0) is always present; Widevine (1) is appended only when hardware decoding is
		// supported, giving {0} or {0, 1}.
		return DeviceCalibration.isHWDecodeSupported() ? new int[] {
				DeviceDRMType.PRM.getValue(), DeviceDRMType.WIDEVINE.getValue() }
				: new int[] { DeviceDRMType.PRM.getValue() };
	}

	public String getDRMTypeJSONString() {
		return toJSONString(DeviceCalibration.isHWDecodeSupported() ? new String[] {
				DeviceDRMType.PRM.toString(), DeviceDRMType.WIDEVINE.toString() }
				: new String[] { DeviceDRMType.PRM.toString() });
	}

	public String getDRMTypeString() {
		return toString("DRMTypes", DeviceCalibration.isHWDecodeSupported() ? new String[] {
			DeviceDRMType.PRM.toString(), DeviceDRMType.WIDEVINE.toString() }
			: new String[] { DeviceDRMType.PRM.toString() });
	}


	/**
	 * The streaming list is fixed at {0, 1}, HLS then DASH, with no device check.
	 */
	public int[] getStreamingType() {
		return new int[] { DeviceStreamingType.HLS.getValue(),
				DeviceStreamingType.DASH.getValue() };
	}

	public String getStreamingTypeJSONString() {
		return toJSONString(new String[] { DeviceStreamingType.HLS.toString(),
				DeviceStreamingType.DASH.toString() });
	}

	public String getStreamingTypeString() {
		return toString("StreamingTypes", new String[] {
			DeviceStreamingType.HLS.toString(),
			DeviceStreamingType.DASH.toString() });
	}

	/**
	 * These numeric codes are the ones the int-array getters return, while the names from toString
	 * are the enum constant names.
	 */
	public enum DeviceDRMType {
		PRM(0), WIDEVINE(1);

		public int value;

		DeviceDRMType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

	}

	public enum DeviceCodecType {
		AVC(0), HEVC(1);
		public int value;

		DeviceCodecType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

	}

	public enum DeviceStreamingType {
		HLS(0), DASH(1);
		public int value;

		DeviceStreamingType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

	}

}
