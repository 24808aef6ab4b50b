/*
 * Parses an M3U8 playlist, read from a local file or an input stream, into public fields, and
 * rewrites that local file in place. The URL given at construction is the base for resolving
 * relative URIs in the playlist. Parsing decides whether the list is a master list of variants and
 * alternate media or a media list of segments, and fills mMediaVideos, mMediaStreams or
 * mMediaSegments to match. getStreamInfs, getVideoInfs and getTrackSegments read those results, so
 * they only return parsed data after a parse has run. The two modify methods need the matching
 * type and a local path.
 */
package dorsafen.nmp.sdk.download;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import dorsafen.nmp.sdk.NMPLog;

/** M3U8 */
public class Playlist {
    public static final String TAG = "Playlist";

    /**
     * Set while parsing. A line parsed with parseStreamInf makes it MASTER, and a line parsed with
     * parseINF makes it MEDIA. A later line of the other kind overwrites the earlier value, and a
     * list with neither kind stays INVALID.
     */
    public enum Type {PLAYLIST_MASTER, PLAYLIST_MEDIA, PLAYLIST_INVALID};
    
    /**
     * One variant from a master list. The bitrate comes from BANDWIDTH and the resolution from
     * RESOLUTION, or is empty. mAbsoluteURI stays null until the URI line that follows is parsed.
     */
    public class VideoInf {
        public int mBitrate = 0;
        public String mResolution = "";
        public String mAbsoluteURI = null;
        
        public VideoInf(int bitrate, String resolution) {
            mBitrate = bitrate;
            mResolution = resolution;
        }
    }
    
    /**
     * An alternate media or variant entry. mName holds either a group id with an index suffix or a
     * bitrate as text, depending on which code creates it.
     */
    public class MediaTrack {
        public String mType = "";
        public String mName = "";
        public String mAbsoluteURI = null;
        
        public MediaTrack(String type, String name) {
            mType = type;
            mName = name;
        }
        
        public MediaTrack(String type, String name, String absoluteUri) {
            mType = type;
            mName = name;
            mAbsoluteURI = absoluteUri;
        }
    }

    /**
     * Base for resolving relative URIs. It stays null when the constructor's url is malformed.
     */
    public URL                       mUrl             = null;
    /**
     * The file read by the no-argument parsePlaylist and overwritten by both modify methods.
     */
    public String                    mLocalPath       = null;
    public Type                      mType            = Type.PLAYLIST_INVALID;
    /**
     * Set only when the parser meets the header tag.
     */
    public boolean                   mIsValid         = false;
    public boolean                   mIsScrambled     = false;
    /**
     * Starts true and becomes false only when the end-of-list tag is parsed, so a list that is cut
     * short reads as live.
     */
    public boolean                   mIsLive          = true;

    /**
     * Parsed as an int from its tag. It stays zero if that tag is absent.
     */
    public int                       mFirstSequenceNum= 0;
    /**
     * Counts the Segment objects created during parsing. It can be one more than
     * mMediaSegments.size() when the input ends before a started segment gets its URI.
     */
    public int                       mSegmentNum      = 0;
    /**
     * Sum of the int durations of all segments, for example 10 and 6 give 16.
     */
    public int                       mMediaDuration   = 0;
    /**
     * This field and mPrmSyntax stay empty strings unless a key line is parsed.
     */
    public String                    mContentID       = "";
    public String                    mPrmSyntax       = "";

    /** MediaPlaylists **/
    public ArrayList<Segment>        mMediaSegments   = new ArrayList<Segment>();

    /** MasterPlaylists **/
    public ArrayList<VideoInf>       mMediaVideos     = new ArrayList<VideoInf>();
    public ArrayList<MediaTrack>     mMediaStreams    = new ArrayList<MediaTrack>();
    
    /**
     * A malformed url is logged and leaves mUrl null, with every other field at its default.
     */
    public Playlist(String url) {
        try {
            mUrl = new URL(url);
        } catch (MalformedURLException e) {
        	StringBuilder mb = new StringBuilder();
            NMPLog.e(TAG, mb.append("Playlist Exception :").append(e.getMessage()).toString());
        }
    }

    /**
     * mLocalPath is assigned after the URL is built, so a malformed url leaves both fields null.
     */
    public Playlist(String url, String filePath) {
        try {
            mUrl = new URL(url);
            mLocalPath = filePath;
        } catch (MalformedURLException e) {
        	StringBuilder mb = new StringBuilder();
            NMPLog.e(TAG, mb.append("Playlist Exception :").append(e.getMessage()).toString());
        }
    }

    /**
     * Returns true for an empty codec string. Otherwise it returns false if any comma-separated
     * entry contains neither avc1 nor mp4a, and it logs every such entry. For example,
     * avc1.4d401f,mp4a.40.2 passes, while avc1.4d401f,hev1 fails on the second entry.
     */
    private boolean supportedCodecFormat(String codec) {
        Boolean ret = true;

        if (!codec.isEmpty()) {
            String[] codecs = codec.split(",");

            for (int num = 0; num < codecs.length; num++) {
                if (!codecs[num].contains("avc1") && !codecs[num].contains("mp4a")) {
                    StringBuilder mb = new StringBuilder();
                    NMPLog.w(TAG, mb.append("Codec not support ").append(codecs[num]).toString());
                    ret = false;
                }
            }
        }

        return ret;
    }

    public String getContentID() {
        return mContentID;
    }
    
    public int getMediaDuration() {
        return mMediaDuration;
    }

    public String getPrmSyntax() {
        return mPrmSyntax;
    }

    public int getSegmentsNum() {
        return mSegmentNum;
    }

    /**
     * @return list of audio/video track.
     */
    public ArrayList<MediaTrack> getStreamInfs(int maxBitrate) {
        // streams is the field list itself, so every track added below stays in mMediaStreams
        // after the call returns.
        ArrayList<MediaTrack> streams = mMediaStreams;

        switch (mType) {
        case PLAYLIST_MEDIA: {
            // A media list has no variants, so it is exposed as one VIDEO track named by the
            // requested bitrate, with mUrl's path as its URI.
            MediaTrack singleTrack = new MediaTrack("VIDEO", String.valueOf(maxBitrate), mUrl.getPath());
            streams.add(singleTrack);
            break;
        }
        case PLAYLIST_MASTER: {
            for (int iDx = 0; iDx < mMediaVideos.size(); iDx++) {
                // With maxBitrate 0 every variant is offered. Each variant whose URI is not
                // already in streams is inserted at index 0, so variants end up in reverse order
                // ahead of the alternate media. For variants 800000 then 1600000, streams becomes
                // the 1600000 track, then the 800000 track, then the media tracks.
                if (maxBitrate == 0) {
                    VideoInf vidLind = mMediaVideos.get(iDx);

                    boolean findSameMedia = false;
                    for (MediaTrack track : streams) {
                        // The check also sees variants added earlier in this loop, so two variants
                        // with the same URI yield one track.
                        if (vidLind.mAbsoluteURI.equals(track.mAbsoluteURI)) {
                        	StringBuilder mb = new StringBuilder();
                            NMPLog.w(TAG,
                                        mb.append("exclude the repeated audio media playlist: (")
                                .append(vidLind.mAbsoluteURI)
                                .append(") in streaminf tag of master playlist from acme streams").toString());
                            findSameMedia = true;
                            break;
                        }
                    }

                    if (!findSameMedia) {
                        MediaTrack track = new MediaTrack("VIDEO", String.valueOf(vidLind.mBitrate),
                                vidLind.mAbsoluteURI);

                        NMPLog.i(TAG, iDx + "- bitrate: " + vidLind.mBitrate);
                        NMPLog.i(TAG, iDx + "- absoluteURI: " + vidLind.mAbsoluteURI);

                        streams.add(0, track);
                    }
                } else if (maxBitrate == mMediaVideos.get(iDx).mBitrate) {
                    VideoInf videoInf = mMediaVideos.get(iDx);

                    StringBuilder mb = new StringBuilder();
                    NMPLog.i(TAG, mb.append("selected bitrate: ").append(videoInf.mBitrate).toString());
                    NMPLog.i(TAG, "selected videoTrack: " + String.valueOf(videoInf.mBitrate));

                    boolean findSameAudio = false;

                    for (MediaTrack track : streams) {
                        if (videoInf.mAbsoluteURI.equals(track.mAbsoluteURI)) {
                            NMPLog.w(TAG,
                                "exclude the repeated audio media playlist in streaminf tag of master playlist from acme streams");
                            findSameAudio = true;
                            break;
                        }
                    }

                    if (!findSameAudio) {
                        MediaTrack singleTrack =
                                new MediaTrack("VIDEO", String.valueOf(videoInf.mBitrate), videoInf.mAbsoluteURI);
                        streams.add(singleTrack);
                    }

                    return streams;
                }
            }

            break;
        }
        // With no parsed type, a new empty list is returned and mMediaStreams is left untouched.
        case PLAYLIST_INVALID:
        default: {
            NMPLog.e(TAG, "Error Playlist type, wild happen...");

            return new ArrayList<MediaTrack>();
        }
        }

        return streams;
    }

    /**
     * Copies the parsed segments into an array, in playlist order.
     */
    public Segment[] getTrackSegments() {
        Segment[] segments = new Segment[mMediaSegments.size()];

        return mMediaSegments.toArray(segments);
    }

    /**
     * For a media list, each call appends a placeholder variant to the field list that is
     * returned. The placeholder has bitrate 0, an empty resolution and mUrl's path as its URI. A
     * master list returns its parsed variants unchanged.
     */
    public ArrayList<VideoInf> getVideoInfs() {
        if (mType == Type.PLAYLIST_MEDIA) {
            VideoInf videoInf = new VideoInf(0, "");
            videoInf.mAbsoluteURI = mUrl.getPath();
            mMediaVideos.add(videoInf);
        }

        return mMediaVideos;
    }

    public boolean isLive() {
        return mIsLive;
    }

    public boolean isScrambled() {
        return mIsScrambled;
    }

    /**
     * Passes the requested bitrate as decimal text, under the key Bitrate, to the master modifier
     * and writes its output over the local file. For any other type the method only logs.
     */
    public void modifyMasterPlaylist(int bitrate) {
        if (mType != Type.PLAYLIST_MASTER) {
            NMPLog.e(TAG, "Current playlist is not master, please check...");

            return;
        }

        File file = new File(mLocalPath);

        HashMap<String, String> args = new HashMap<String, String>();

        String maxBitrate = Integer.toString(bitrate);

        args.put("Bitrate", maxBitrate);

        BufferedReader br = null;
        FileOutputStream fos = null;

        try {
            br = new BufferedReader(new FileReader(file));

            MasterPlaylistModifierImpl modifier = new MasterPlaylistModifierImpl();
            // The whole file is read into memory before the output stream opens. FileOutputStream
            // truncates the file when it opens, so opening it first would leave nothing to read.
            StringBuffer stringBuffer = modifier.modifyPlayListContent(br, args);

            fos = new FileOutputStream(file);
            fos.write(stringBuffer.toString().getBytes());
        } catch (FileNotFoundException fnfe) {
        	StringBuilder mb = new StringBuilder();
            NMPLog.e(TAG, mb.append("FileNotFoundException :").append(fnfe.getMessage()).toString());
        } catch (IOException ioe) {
        	StringBuilder mb = new StringBuilder();
            NMPLog.e(TAG, mb.append("IOException :").append(ioe.getMessage()).toString());
        } finally {
            // The two streams are closed in separate try blocks, so a failure closing one still
            // lets the other close.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                	StringBuilder mb = new StringBuilder();
                    NMPLog.e(TAG, mb.append("Close br cause exception :").append(e.getMessage()).toString());
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                	StringBuilder mb = new StringBuilder();
                    NMPLog.e(TAG, mb.append("Close br cause exception :").append(e.getMessage()).toString());
                }
            }
        }

    }

    /**
     * Uses the same read-then-overwrite order as modifyMasterPlaylist. It passes mediaFolder under
     * the key MediaFolder to the media modifier and accepts only a media list.
     */
    public void modifyMediaPlaylist(String mediaFolder) {
        if (mType != Type.PLAYLIST_MEDIA) {
            NMPLog.e(TAG, "Current playlist is not media, please check...");
            return;
        }

        File file = new File(mLocalPath);
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("MediaFolder", mediaFolder);

        BufferedReader br = null;
        FileOutputStream fos = null;

        try {
            br = new BufferedReader(new FileReader(file));
            MediaPlaylistModifierImpl modifier = new MediaPlaylistModifierImpl();
            StringBuffer stringBuffer = modifier.modifyPlayListContent(br, args);

            fos = new FileOutputStream(file);
            fos.write(stringBuffer.toString().getBytes());
        } catch (FileNotFoundException fnfe) {
        	StringBuilder mb = new StringBuilder();
            NMPLog.e(TAG, mb.append("FileNotFoundException :").append(fnfe.getMessage()).toString());
        } catch (IOException ioe) {
        	StringBuilder mb = new StringBuilder();
            NMPLog.e(TAG, mb.append("IOException :").append(ioe.getMessage()).toString());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ioe) {
                	StringBuilder mb = new StringBuilder();
                    NMPLog.e(TAG, mb.append("Close buffered reader cause exception :").append(ioe.getMessage()).toString());
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ioe) {
                	StringBuilder mb = new StringBuilder();
                    NMPLog.e(TAG, mb.append("Close output stream cause exception :").append(ioe.getMessage()).toString());
                }
            }
        }
    }

    /**
     * Parses mLocalPath. If the file cannot be opened, it logs and returns the current mType,
     * which is PLAYLIST_INVALID unless an earlier parse set it.
     */
    public Type parsePlaylist() {
        try {
            BufferedReader br = new BufferedReader(new FileReader(mLocalPath));
            return parsePlaylist(br);
        } catch (FileNotFoundException e) {
        	StringBuilder mb = new StringBuilder();
            NMPLog.e(TAG, mb.append("parsePlaylist Exception :").append(e.getMessage()).toString());
        }

        return mType;
    }

    /**
     * Reads the stream with the platform default charset. The stream is closed when parsing ends,
     * because closing the buffered reader closes what it wraps.
     */
    public Type parsePlaylist(InputStream in) {
        InputStreamReader isr = new InputStreamReader(in);
        BufferedReader br = new BufferedReader(isr);
        return parsePlaylist(br);
    }

    /**
     * Parses line by line until end of input, filling this object's fields. It always returns
     * mType, so a stream with no info or stream tags returns PLAYLIST_INVALID. Read errors are
     * logged and not thrown, and the reader is closed when parsing ends.
     */
    private Type parsePlaylist(BufferedReader reader) {
        try {
            if (reader != null) {
                String courrebtLine = null;

                // State carried across lines. mediaSegment collects duration and byte-range data
                // until a URI line completes it, and videoInf waits for its URI in the same way.
                // The two flags say whether the next non-tag line should be consumed.
                Segment mediaSegment = null;
                VideoInf videoInf = null;

                // segmentIndx prefixes each stored file name, so segments with the same name get
                // distinct local names.
                int segmentIndx = 0;
                boolean isExtInfNext = false;
                boolean isExtStreamInfNext = false;

                while ((courrebtLine = reader.readLine()) != null) {
                    courrebtLine = Parser.trim(courrebtLine);

                    // Blank lines are skipped after trimming and leave the pending flags as they
                    // were.
                    if (courrebtLine.isEmpty()) continue;

                    // Parser.tagType classifies the line. Any value not listed here falls to the
                    // default branch, which treats the line as a URI.
                    switch (Parser.tagType(courrebtLine)) {
                    case 0:
                        // playlist header tag
                        mIsValid = true;
                        break;
                    case 2: {
                        // Length and offset come back under the keys n and o. The segment may
                        // already exist if a duration line came first; otherwise it is created
                        // here.
                        Map<String, String> params = Parser.parseBYTERANGE(courrebtLine);
                        String len = params.get("n");
                        String offset = params.get("o");

                        if (mediaSegment == null) {
                            mediaSegment = new Segment();
                            mSegmentNum++;
                        }

                        mediaSegment.mLength = Long.parseLong(len);

                        if (!offset.isEmpty()) {
                            mediaSegment.mOffset = Long.parseLong(offset);
                        }

                        // With no offset, or an explicit zero, the offset continues from the last
                        // stored segment. For example, a previous offset of 1000 and length of 500
                        // give 1500. The first segment keeps 0.
                        if (mediaSegment.mOffset == 0 && mMediaSegments.size() > 0) {
                            Segment lastSegment = mMediaSegments.get(mMediaSegments.size() - 1);
                            mediaSegment.mOffset = lastSegment.mOffset + lastSegment.mLength;
                            NMPLog.w(TAG, "No Offset, calculate with previous segments and get Offset:" + mediaSegment.mOffset);
                        }

                        mediaSegment.mIsByterange = true;

                        break;
                    }
                    case 5: {
                        // Marks the list as scrambled and keeps the content id and syntax text
                        // from the key line. A later key line overwrites them.
                        mIsScrambled = true;
                        Map<String, String> keyMap = Parser.parseKEY(courrebtLine);
                        mContentID = keyMap.get("contentID");
                        mPrmSyntax = keyMap.get("prmSyntax");
                        break;
                    }
                    case 1: {
                        isExtInfNext = true;

                        mType = Type.PLAYLIST_MEDIA;

                        // The int duration is added to mMediaDuration. It also fills either a new
                        // segment or one already started by a byte-range line.
                        int segDur = Parser.parseINF(courrebtLine);

                        mMediaDuration += segDur;

                        if (mediaSegment == null) {
                            mediaSegment = new Segment(segDur);
                            mSegmentNum++;
                        } else {
                            mediaSegment.mDuration = segDur;
                        }
                        break;
                    }
                    case 11: {
                        // Any line of this kind switches the type to master, even in a list
                        // already marked as media.
                        mType = Type.PLAYLIST_MASTER;
                        Map<String, String> params = Parser.parseStreamInf(courrebtLine);

                        String codecs = params.get("CODECS") != null ? params.get("CODECS") : "";

                        if (!supportedCodecFormat(codecs)) {
                            // continue moves to the next line without setting either flag for this
                            // variant, so its URI line is not stored as a variant.
                            continue;
                        }

                        String bitrate = params.get("BANDWIDTH");
                        String resolution = params.get("RESOLUTION") != null ?
                                params.get("RESOLUTION") : "";

                        // Without BANDWIDTH no VideoInf is made, but isExtInfNext is still set and
                        // consumes the following URI line.
                        if (bitrate != null) {
                            NMPLog.d(TAG, "bandwidth: " + bitrate);
                            NMPLog.d(TAG, "resolution: " + resolution);
                            videoInf = new VideoInf(Integer.parseInt(bitrate), resolution);
                            isExtStreamInfNext = true;
                        }

                        isExtInfNext = true;
                        break;
                    }
                    case 10: {
                        Map<String, String> params = Parser.parseMEDIA(courrebtLine);
                        String type = params.get("TYPE");
                        String groupid = params.get("GROUP-ID");
                        String name = params.get("NAME");
                        String url = params.get("URI");

                        NMPLog.d(TAG, "TYPE: " + type);
                        NMPLog.d(TAG, "GROUP-ID: " + groupid);
                        NMPLog.d(TAG, "NAME: " + name);
                        NMPLog.d(TAG, "URI: " + url);

                        // Only entries with a non-empty TYPE are kept. The name is GROUP-ID plus
                        // the current track count; for example, group aud with two tracks already
                        // stored gives aud_2.
                        if (type != null && !type.isEmpty()) {
                            if (!Parser.isAbsolutePath(url)) {
                                // The URI is resolved against the directory of mUrl's path. A
                                // MalformedURLException here is an IOException, so it ends the
                                // whole parse and keeps what was filled so far.
                                URL _absoluteURI = new URL(mUrl, url);
                                NMPLog.i(TAG, "absloute url: " + _absoluteURI.toString());
                                url = _absoluteURI.toString();
                            }
                            MediaTrack mediaTrack = new MediaTrack(type, groupid + "_" + mMediaStreams.size(), url);
                            mMediaStreams.add(mediaTrack);
                        } else {
                            NMPLog.w(TAG, "Not support media type");
                        }
                        break;
                    }
                    case 9: {
                        // end of list: the playlist is not live
                        mIsLive = false;
                        break;
                    }
                    case 3:
                    case 6:
                    case 7:
                    case 8:
                    case 12: {
                        // ignored tags
                        break;
                    }
                    case 4: {
                        // A non-numeric value throws NumberFormatException. This method does not
                        // catch it, so it propagates after the reader is closed.
                        mFirstSequenceNum = Integer.parseInt(Parser.getFirstSequenceNumber(courrebtLine));
                        NMPLog.d(TAG, "FirstSequenceNum: " + mFirstSequenceNum);
                        break;
                    }
                    default: {
                        // URL line following an info tag
                        if (isExtInfNext) {
                            // Lines that reach here while isExtInfNext is false are dropped.
                            switch (mType) {
                            case PLAYLIST_MEDIA: {
                                // In a media list the line must pass Parser.isSegmentUrl and a
                                // segment must already be started. A line that fails leaves the
                                // flag set, so the next candidate line is tried.
                                if (Parser.isSegmentUrl(courrebtLine) && mediaSegment != null) {
                                    String absoluteURI = courrebtLine;
                                    boolean isAbsoluteURL = Parser.isAbsolutePath(absoluteURI);
                                    if (!isAbsoluteURL) {
                                        URL _absoluteURI = new URL(mUrl, courrebtLine);
                                        absoluteURI = _absoluteURI.toString();
                                    }

                                    mediaSegment.mAbsoluteURI = absoluteURI;

                                    // The stored name is the last path part without its query,
                                    // prefixed with the index. For example, a/b/seg1.ts?k=1 as the
                                    // first segment becomes 0_seg1.ts. A line with no slash is
                                    // used whole, query included.
                                    int num = courrebtLine.lastIndexOf("/");
                                    String segmentName = courrebtLine;
                                    if (num != -1) {
                                        segmentName = courrebtLine.substring(num + 1);
                                        num = segmentName.indexOf("?");
                                        if (num != -1) {
                                            segmentName = segmentName.substring(0, num);
                                        }
                                    }

                                    mediaSegment.mFileName = segmentIndx + "_" + segmentName;
                                    mMediaSegments.add(mediaSegment);
                                    segmentIndx++;

                                    isExtInfNext = false;
                                    // Clearing mediaSegment makes the next duration or byte-range
                                    // line start a new segment.
                                    mediaSegment = null;
                                }
                                break;
                            }
                            case PLAYLIST_MASTER: {
                                // In a master list each consumed line is resolved. It becomes a
                                // variant URI only if the preceding stream line carried a
                                // bandwidth.
                                String absoluteURI = courrebtLine;
                                boolean isAbsoluteURL = Parser.isAbsolutePath(absoluteURI);
                                if (!isAbsoluteURL) {
                                    URL _absoluteURI = new URL(mUrl, courrebtLine);
                                    NMPLog.i(TAG, "absloute url: " + _absoluteURI.toString());
                                    absoluteURI = _absoluteURI.toString();
                                }

                                if (isExtStreamInfNext) {
                                    videoInf.mAbsoluteURI = absoluteURI;
                                    mMediaVideos.add(videoInf);

                                    videoInf = null;
                                    isExtStreamInfNext = false;
                                }

                                isExtInfNext = false;
                                break;
                            }
                            default: {
                                NMPLog.e(TAG, "Wild happen, check...");
                                break;
                            }
                            }
                        }

                        break;
                    }
                    }
                }
            }

        } catch (FileNotFoundException fnfe) {
        	StringBuilder mb = new StringBuilder();
            NMPLog.e(TAG, mb.append("FileNotFoundException :").append(fnfe.getMessage()).toString());
        } catch (IOException ioe) {
        	// Also reached when a relative URI cannot be resolved, which ends parsing early.
        	StringBuilder mb = new StringBuilder();
            NMPLog.e(TAG, mb.append("IOException :").append(ioe.getMessage()).toString());
        } finally {
            try {
                // Closing the buffered reader also closes the file or stream it wraps.
                reader.close();
            } catch (IOException e) {
                StringBuilder mb = new StringBuilder();
                NMPLog.e(TAG, mb.append("Close reader cause exception :").append(e.getMessage()).toString());
            }
        }

        return mType;
    }
}
