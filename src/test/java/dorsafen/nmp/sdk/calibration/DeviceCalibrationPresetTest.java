/*
 * Checks device calibration presets read from a DeviceProfiles JSON object with Specific and
 * Generic lists. It also checks the choice of a maximum bit rate from the generic profiles by core
 * count, NEON and CPU frequency, and DeviceCPU finding NEON support in a cpuinfo file.
 */
package dorsafen.nmp.sdk.calibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dorsafen.nmp.sdk.info.DeviceCPU;

@RunWith(RobolectricTestRunner.class)
public class DeviceCalibrationPresetTest {

	/**
	 * Two generic profiles for 4 NEON cores at 800 and 1200, giving 2000000 and 4000000.
	 */
	private static final String GENERIC = "\"Generic\":[{\"CpuCores\":4,\"Neon\":1,\"CpuFreq\":800,\"MaxBitRate\":2000000},"
			+ "{\"CpuCores\":4,\"Neon\":1,\"CpuFreq\":1200,\"MaxBitRate\":4000000}]";

	@Test
	public void profilesWithoutSomeFieldsOrWithoutSpecificsAreRead() {
		DeviceCalibrationPreset preset = new DeviceCalibrationPreset();
		assertTrue(preset.parseJSONData("{\"DeviceProfiles\":{\"Specific\":[{\"Manufacturer\":\"acme\",\"Model\":\"x1\","
				+ "\"MaxBitRate\":3000000}]," + GENERIC + "}}"));
		// The specific entry has no CPU fields, yet it is still read as one profile.
		assertEquals(1, preset.mSpecifics.size());

		preset = new DeviceCalibrationPreset();
		assertTrue(preset.parseJSONData("{\"DeviceProfiles\":{" + GENERIC + "}}"));
		// With no Specific key at all, both generics are filed under 4 cores in the NEON map.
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
		// 1.0 GHz lies between the 800 and 1200 profiles and gets the lower one's 2000000.
		assertEquals(2000000, preset.calibrateByGenericProfile(cpu));
	}

	@Test
	public void armV8CpuCountsAsNeon() throws Exception {
		File cpuInfo = File.createTempFile("cpuinfo", null);
		cpuInfo.deleteOnExit();
		// The features list asimd and architecture 8 but never the word neon, so the test passes
		// only if ARMv8 itself counts as NEON.
		Files.write(cpuInfo.toPath(), ("processor\t: 0\nBogoMIPS\t: 38.40\nFeatures\t: fp asimd evtstrm aes pmull sha1 sha2 crc32\n"
				+ "CPU implementer\t: 0x41\nCPU architecture: 8\n").getBytes("UTF-8"));
		DeviceCPU cpu = new DeviceCPU();
		cpu.mOS_ARCH_i686 = false;
		cpu.mOS_ARCH_x86 = false;
		cpu.mCpuInfoPath = cpuInfo.getPath();
		cpu.populateInfo();
		assertTrue(cpu.neon);
	}
}
