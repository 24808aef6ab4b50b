/*
 * Exercises the download engine's playlist code directly, without any screen. One test parses a
 * media playlist from a stream that reports no bytes available. Another rewrites a master playlist
 * media entry whose name contains a dollar sign. The last feeds a media playlist with no end tag
 * to the manager's completion listener and expects the download to be marked live.
 */
package app.download;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import dorsafen.nmp.sdk.download.Download;
import dorsafen.nmp.sdk.download.DownloadError;
import dorsafen.nmp.sdk.download.DownloadManagerImp;
import dorsafen.nmp.sdk.download.MasterPlaylistModifierImpl;
import dorsafen.nmp.sdk.download.Playlist;

/** The download engine's playlists: parsed from a stream, rewritten for the device, and a live one refused. */
@RunWith(RobolectricTestRunner.class)
public class DownloadPlaylistTest {

	/**
	 * MEDIA lacks #EXT-X-ENDLIST, which HLS requires of a finished media playlist. The first test
	 * appends the tag, while the live test uses MEDIA as it stands.
	 */
	static final String MEDIA = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\nseg1.ts\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aPlaylistIsParsedFromAStreamWhoseBytesHaveNotArrivedYet() {
		// a network stream: nothing is available before its first read, which waits for the bytes
		InputStream network = new FilterInputStream(new ByteArrayInputStream((MEDIA + "#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8))) {
			@Override
			public int available() {
				return 0;
			}
		};
		Playlist playlist = new Playlist("http://localhost/media.m3u8");
		assertEquals(Playlist.Type.PLAYLIST_MEDIA, playlist.parsePlaylist(network));
		// Exactly one segment is expected: seg1.ts, the only #EXTINF entry.
		assertEquals(1, playlist.getSegmentsNum());
	}

	@Test
	public void aMediaNamedWithADollarSignIsRewritten() throws Exception {
		String master = "#EXTM3U\n#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aac\",NAME=\"US$ Deals\",URI=\"audio.m3u8\"\n";
		StringBuffer rewritten = new MasterPlaylistModifierImpl().modifyPlayListContent(new BufferedReader(new StringReader(master)),
				Collections.singletonMap("Bitrate", "800000"));
		// The expected text ends each line with CRLF. The name keeps its dollar sign with index 0
		// appended, and the URI becomes type, group id and index.
		assertEquals("#EXTM3U\r\n#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aac\",NAME=\"US$ Deals0\",URI=\"AUDIO_aac_0.m3u8\"\r\n", rewritten.toString());
	}

	@Test
	public void aLiveMediaPlaylistFailsWithTheLiveReason() {
		DownloadManagerImp manager = new DownloadManagerImp(RuntimeEnvironment.getApplication(), false);
		manager.setStorage(folder.getRoot().getPath());
		// Registers 1<<20 total blocks for the folder, with 1<<19 free and available, so the
		// manager's storage reads see space left.
		ShadowStatFs.registerStats(folder.getRoot(), 1 << 20, 1 << 19, 1 << 19);
		String url = "http://localhost/video.m3u8";
		Download download = new Download("live-1", "http://localhost/master.m3u8");
		download.mAsset.mMediaPlaylists = new ArrayList<>();
		// The track's URL matches the one passed to the listener below, so the finished download
		// can be tied to this media playlist.
		download.mAsset.mMediaPlaylists.add(new Playlist(url).new MediaTrack("VIDEO", "v0", url));
		byte[] live = MEDIA.getBytes(StandardCharsets.UTF_8);
		// Delivers MEDIA as a 200 response for the video playlist; its missing end tag is what
		// should set ERROR_LIVE_CONTENT_NOT_SUPPORTED as the reason.
		manager.mOnMediaPlaylistDownloadedListener.onDownLoadComplete(200, live, live.length, url, download);
		assertEquals(DownloadError.ERROR_LIVE_CONTENT_NOT_SUPPORTED, download.mReason);
	}
}
