package dorsafen.nmp.sdk.calibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dorsafen.nmp.sdk.info.DeviceCPU;

@RunWith(RobolectricTestRunner.class)
public class DeviceCalibrationPresetTest {

	private static final String GENERIC = "\"Generic\":[{\"CpuCores\":4,\"Neon\":1,\"CpuFreq\":800,\"MaxBitRate\":2000000},"
			+ "{\"CpuCores\":4,\"Neon\":1,\"CpuFreq\":1200,\"MaxBitRate\":4000000}]";

	@Test
	public void profilesWithoutSomeFieldsOrWithoutSpecificsAreRead() {
		DeviceCalibrationPreset preset = new DeviceCalibrationPreset();
		assertTrue(preset.parseJSONData("{\"DeviceProfiles\":{\"Specific\":[{\"Manufacturer\":\"acme\",\"Model\":\"x1\","
				+ "\"MaxBitRate\":3000000}]," + GENERIC + "}}"));
		assertEquals(1, preset.mSpecifics.size());

		preset = new DeviceCalibrationPreset();
		assertTrue(preset.parseJSONData("{\"DeviceProfiles\":{" + GENERIC + "}}"));
		assertEquals(2, preset.mNeonGenerics.get(4).size());
	}

	@Test
	public void genericProfileFollowsTheCpuFrequency() {
		DeviceCalibrationPreset preset = new DeviceCalibrationPreset();
		assertTrue(preset.parseJSONData("{\"DeviceProfiles\":{\"Specific\":[]," + GENERIC + "}}"));
		DeviceCPU cpu = new DeviceCPU();
		cpu.cores = 4;
		cpu.neon = true;
		cpu.frequency = 1.0f; // GHz
		assertEquals(2000000, preset.calibrateByGenericProfile(cpu));
	}
}
