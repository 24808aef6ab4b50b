/*
 * Static helpers that callers use in place of short code sequences they would otherwise repeat
 * inline. They fill error tables with ErrorHolder entries under any object key, build strings with
 * StringBuilder, append an encoded path to a Uri.Builder while reporting whether the base uri has
 * no query, set a TaggedApiRequest's cache lifetime from the value configured for its tag, inflate
 * views, compute dimension ratios, set up header rows, and make Singles that emit an empty list.
 * No state is kept. Within each group several differently named methods have identical bodies, so
 * a change to one does not reach the others.
 */
package app.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;

import api.request.TaggedApiRequest;
import app.access.CacheValidity;
import app.model2.ErrorHolder;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared helpers for the code sequences that many classes repeat: string building, error table
 * entries, request paths, cache lifetimes, header views and empty results. Each helper does exactly
 * what its callers would otherwise write in place.
 */
public class MessageBuilder {

    // ---- Error tables: code, message key, target map, lookup key ----

    public static void putDomainStatus(String code, String messageKey, Map<Object, ErrorHolder> map, Object key) {
        // The code and message key become one ErrorHolder, and Map.put replaces any entry already
        // stored under an equal key, so the last call for a key wins.
        map.put(key, new ErrorHolder(code, messageKey));
    }

    /**
     * Same body as putDomainStatus; only the name differs.
     */
    public static void putStringKey(String code, String messageKey, Map<Object, ErrorHolder> map, Object key) {
        map.put(key, new ErrorHolder(code, messageKey));
    }

    public static void putLoginStatus(String code, String messageKey, Map<Object, ErrorHolder> map, Object key) {
        map.put(key, new ErrorHolder(code, messageKey));
    }

    public static void putEnumKey(String code, String messageKey, Map<Object, ErrorHolder> map, Object key) {
        map.put(key, new ErrorHolder(code, messageKey));
    }

    public static void putPlayerErrorCode(String code, String messageKey, Map<Object, ErrorHolder> map, Object key) {
        map.put(key, new ErrorHolder(code, messageKey));
    }

    public static void putPlayerCode(String code, String messageKey, Map<Object, ErrorHolder> map, Object key) {
        map.put(key, new ErrorHolder(code, messageKey));
    }

    public static void putDorsafenCode(String code, String messageKey, Map<Object, ErrorHolder> map, Object key) {
        map.put(key, new ErrorHolder(code, messageKey));
    }

    public static void putResponseCode(String code, String messageKey, Map<Object, ErrorHolder> map, Object key) {
        map.put(key, new ErrorHolder(code, messageKey));
    }

    /**
     * Accepts only a HashMap, unlike its siblings, which take any Map.
     */
    public static void putMessage(String code, String messageKey, HashMap<Object, ErrorHolder> map, Object key) {
        map.put(key, new ErrorHolder(code, messageKey));
    }

    /**
     * Puts the last entry of a table and returns a new, empty map for the next table.
     */
    public static Map<Object, ErrorHolder> putAndCreate(String code, String messageKey, Map<Object, ErrorHolder> map, Object key) {
        // The entry goes into the map passed in, not the returned one, so the caller has to switch
        // to the returned map for the next table.
        map.put(key, new ErrorHolder(code, messageKey));
        return new HashMap<>();
    }

    /**
     * Puts one entry and returns a new, empty map for the entries that follow.
     */
    public static <K, V> HashMap<K, V> putEntry(Map<K, V> map, K key, V value) {
        // A generic form of putAndCreate: the value lands in the given map and a new empty HashMap
        // is returned.
        map.put(key, value);
        return new HashMap<>();
    }

    public static <K, V> HashMap<K, V> withEntry(Map<K, V> map, K key, V value) {
        map.put(key, value);
        return new HashMap<>();
    }

    // ---- String building ----

    public static StringBuilder newBuilder(String start) {
        // The StringBuilder(String) constructor throws a NullPointerException when start is null,
        // and so does every one-argument builder below.
        return new StringBuilder(start);
    }

    public static StringBuilder start(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder startMessage(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder of(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder createBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder newStringBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builderOf(Object first, Object second) {
        // append(Object) writes "null" for a null argument, so builderOf(null, 5) holds "null5".
        StringBuilder sb = new StringBuilder();
        sb.append(first);
        sb.append(second);
        return sb;
    }

    public static StringBuilder newBuilder(String start, String next) {
        // Here the same null rule as the one-argument builders applies to start, while a null next
        // is appended as "null".
        StringBuilder sb = new StringBuilder(start);
        sb.append(next);
        return sb;
    }

    public static StringBuilder begin(String start, String next) {
        StringBuilder sb = new StringBuilder(start);
        sb.append(next);
        return sb;
    }

    public static StringBuilder startBuilder(String start, String next) {
        StringBuilder sb = new StringBuilder(start);
        sb.append(next);
        return sb;
    }

    public static StringBuilder newBuilderOf(Object first, Object second, Object third) {
        StringBuilder sb = new StringBuilder();
        sb.append(first);
        sb.append(second);
        sb.append(third);
        return sb;
    }

    public static String concat(String first, String second) {
        // String concatenation renders null as "null", so concat("a", null) gives "anull".
        return first + second;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String appendFragment(String path, String separator, String fragment) {
        // No separator is trimmed or checked, so appendFragment("/a/", "/", "b") gives "/a//b".
        return path + separator + fragment;
    }

    public static String join(String first, String second) {
        return first + second;
    }

    /**
     * The number is written in decimal with a leading minus sign when negative, so
     * withNumber("page", -3) gives "page-3".
     */
    public static String withNumber(String text, long number) {
        return text + number;
    }

    public static String wrapNumber(String prefix, long number, String suffix) {
        // For example wrapNumber("[", 42, "]") gives "[42]".
        return prefix + number + suffix;
    }

    public static String append(StringBuilder sb, Object value, String suffix) {
        // The builder is changed in place, and the returned string also includes whatever it held
        // before this call.
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Returns nothing, so the caller reads the result from the builder it passed in.
     */
    public static void appendAll(StringBuilder sb, Object value, Object first, Object second, Object third) {
        sb.append(value);
        sb.append(first);
        sb.append(second);
        sb.append(third);
    }

    public static void appendField(StringBuilder sb, Object value, Object first, Object second, Object third) {
        sb.append(value);
        sb.append(first);
        sb.append(second);
        sb.append(third);
    }

    /**
     * append(char) adds the character itself, not its numeric code, so ('"', "x") after "id"
     * appends id"x.
     */
    public static void appendField(StringBuilder sb, Object value, char quote, String next) {
        sb.append(value);
        sb.append(quote);
        sb.append(next);
    }

    public static void appendColumn(StringBuilder sb, Object first, Object second, Object third, Object fourth) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
    }

    public static String appendAndBuild(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    public static String finishBuilder(StringBuilder sb, Object value, String first, String second) {
        sb.append(value);
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    public static String appendAndBuild(StringBuilder sb, Object value, String first, String second) {
        sb.append(value);
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    /**
     * For example finish(sb, 7, ';') adds "7;" and returns the builder's whole content.
     */
    public static String finish(StringBuilder sb, Object value, char end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    // ---- Request urls: the path is appended, and true is returned when the base uri has no
    // query, so the caller copies the query only when there is one ----

    public static boolean applyPath(Uri.Builder builder, String path, Uri uri) {
        // The path goes in as already encoded, so any percent escapes it needs must already be
        // present in it.
        builder.appendEncodedPath(path);
        return TextUtils.isEmpty(uri.getEncodedQuery());
    }

    public static boolean applyPathAndCheckNoQuery(Uri.Builder builder, String path, Uri uri) {
        builder.appendEncodedPath(path);
        return TextUtils.isEmpty(uri.getEncodedQuery());
    }

    public static boolean setPathAndCheckNoQuery(Uri.Builder builder, String path, Uri uri) {
        builder.appendEncodedPath(path);
        return TextUtils.isEmpty(uri.getEncodedQuery());
    }

    public static boolean applyPathWithoutQuery(Uri.Builder builder, String path, Uri uri) {
        builder.appendEncodedPath(path);
        return TextUtils.isEmpty(uri.getEncodedQuery());
    }

    public static boolean appendEncodedPath(Uri.Builder builder, String path, Uri uri) {
        builder.appendEncodedPath(path);
        return TextUtils.isEmpty(uri.getEncodedQuery());
    }

    public static boolean applyEncodedPath(Uri.Builder builder, String path, Uri uri) {
        builder.appendEncodedPath(path);
        return TextUtils.isEmpty(uri.getEncodedQuery());
    }

    public static boolean buildPath(Uri.Builder builder, String path, Uri uri) {
        builder.appendEncodedPath(path);
        return TextUtils.isEmpty(uri.getEncodedQuery());
    }

    // ---- Requests: the cache lifetime configured for the request's tag ----

    public static void applyCacheConfig(TaggedApiRequest<?> request) {
        // The tag is read at call time, so a tag set after this call does not change the lifetime.
        request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
    }

    public static void applyCacheTtl(TaggedApiRequest<?> request) {
        request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
    }

    /**
     * Sends the request on the single-thread queue for immediate requests (see BaseRequestManager).
     */
    public static void setRequestAsPriority(TaggedApiRequest<?> request) {
        // Only the priority field changes, and the cache lifetime stays as it was.
        request.priority = Request.Priority.IMMEDIATE;
    }

    public static void enqueue(TaggedApiRequest<?> request) {
        // Same body as applyCacheConfig: the only effect is setting the cache lifetime from the
        // tag.
        request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
    }

    public static void validate(TaggedApiRequest<?> request) {
        request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
    }

    public static void configureRequest(TaggedApiRequest<?> request) {
        // Same body as applyCacheConfig.
        request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
    }

    public static void checkRequest(TaggedApiRequest<?> request) {
        request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
    }

    public static void beforeSubmit(TaggedApiRequest<?> request) {
        request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
    }

    public static void dispatch(TaggedApiRequest<?> request) {
        // Same body as applyCacheConfig.
        request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
    }

    // ---- Views ----

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        // The parent only supplies the Context. When attachToRoot is true and root is not null,
        // LayoutInflater adds the view to root and returns root rather than the inflated view.
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }

    /**
     * The dimension of the given id divided by the other value.
     */
    public static float dimensionRatio(Context context, int dimenId, float other) {
        // getDimension returns pixels after unit conversion, so 24dp at density 2.0 is 48 px, and
        // with other 96 the result is 0.5. Float division gives Infinity when other is 0 and NaN
        // when both are 0.
        return context.getResources().getDimension(dimenId) / other;
    }

    public static float getHeightRatio(Context context, int dimenId, float other) {
        return context.getResources().getDimension(dimenId) / other;
    }

    public static float ratioFor(Context context, int dimenId, float other) {
        return context.getResources().getDimension(dimenId) / other;
    }

    public static float ratioToDimension(Context context, int dimenId, float other) {
        return context.getResources().getDimension(dimenId) / other;
    }

    /**
     * Sets the header's click listener and enabled state, and the arrow's visibility.
     */
    public static void applyHeaderState(View header, View.OnClickListener listener, boolean enabled, View arrow, int arrowVisibility) {
        // setOnClickListener also makes the header clickable, and setEnabled(false) afterwards
        // still stops it from taking clicks.
        header.setOnClickListener(listener);
        header.setEnabled(enabled);
        // arrowVisibility is passed straight to setVisibility, so it is expected to be
        // View.VISIBLE, View.INVISIBLE or View.GONE.
        arrow.setVisibility(arrowVisibility);
    }

    public static void setHeaderState(View header, View.OnClickListener listener, boolean enabled, View arrow, int arrowVisibility) {
        // Delegates to applyHeaderState, so both stay in step.
        applyHeaderState(header, listener, enabled, arrow, arrowVisibility);
    }

    public static void disableLabelAndHideIcon(View header, View.OnClickListener listener, boolean enabled, View arrow, int arrowVisibility) {
        applyHeaderState(header, listener, enabled, arrow, arrowVisibility);
    }

    public static void bindCategoryHeader(View header, View.OnClickListener listener, boolean enabled, View arrow, int arrowVisibility) {
        applyHeaderState(header, listener, enabled, arrow, arrowVisibility);
    }

    // ---- Empty results ----

    public static <T> Single<List<T>> emptyListSingle() {
        // Each call builds a new ArrayList, so lists from separate calls are never shared. Every
        // subscriber of one returned Single receives the same list instance.
        return Single.just(new ArrayList<T>());
    }

    public static <T> Single<List<T>> emptyResult() {
        return Single.just(new ArrayList<T>());
    }

    public static <T> Single<List<T>> empty() {
        return Single.just(new ArrayList<T>());
    }

    public static <T> Single<List<T>> emptySource() {
        return Single.just(new ArrayList<T>());
    }
}
