/*
 * Holds one mutable content entry whose fields are filled through setters or from a JSON body, and
 * classifies media by matching markers inside a string. populateFromJson takes the message and a
 * numeric type code from the JSON. When no type code resolves, it falls back to detectMediaType on
 * the display name, then copies the chosen type's label into title. setUrl keeps url and fileName
 * in step. ParsedRecord also calls the static detectMediaType to classify URLs.
 */
package app.cache.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Optional;
import com.google.common.base.Strings;

import org.json.JSONObject;

import guard.runtime.system.text.StringDecoder;

import app.config.system.cache.store.CacheManager;
import app.config.system.types.DeepLinkRouter;

public class ContentRecord implements Cloneable {
    public int state;
    public int priority;
    /**
     * Holds -1 until setSourceType is called, so an unset source differs from a source type of 0.
     */
    public int sourceType = -1;
    public String url;
    public String key;
    public String message;
    public String summary;
    public String title;
    public String author;
    public String thumbnail;
    public String fileName;
    public String mimeType;
    public DeepLinkRouter mediaType;
    public int width;
    public int height;
    public long durationMs;
    /**
     * Stays null until setEnabledFlag receives 0 or 1; getEnabledFlag wraps it so callers get an
     * Optional instead of the null.
     */
    @Nullable
    public Integer enabledFlag;

    public ContentRecord() {
        // Default instance — fields populated via setters or populateFromJson
    }

    /**
     * Reads the message and media type from the JSON body; when no type is found there, the
     * type is detected from the display name instead.
     */
    public void populateFromJson(String displayName, String rawJson) {
        try {
            // Stays null when the body is blank or its type code is missing or outside 0 to 4,
            // which is what lets the display-name fallback below run.
            DeepLinkRouter resolvedType = null;

            if (!CacheManager.isBlank(rawJson)) {
                // A body that is not valid JSON makes this constructor throw, so control jumps to
                // the catch and mediaType and title keep their previous values.
                JSONObject body = new JSONObject(rawJson);
                String messageValue = body.optString(StringDecoder.items(""));
                // TextUtils.isEmpty treats null and "" alike, so message becomes "" rather than
                // null whenever the body parses.
                message = TextUtils.isEmpty(messageValue) ? "" : messageValue;

                // optInt yields the -1 default when the key is absent or not numeric, and -1
                // matches no branch; for example 3 maps to PHOTO.
                int typeValue = body.optInt(StringDecoder.items(""), -1);
                if (typeValue == 0) resolvedType = DeepLinkRouter.VIDEO;
                else if (typeValue == 1) resolvedType = DeepLinkRouter.AUDIO;
                else if (typeValue == 2) resolvedType = DeepLinkRouter.GIF;
                else if (typeValue == 3) resolvedType = DeepLinkRouter.PHOTO;
                else if (typeValue == 4) resolvedType = DeepLinkRouter.SHOPS;
            }

            // A display name with no recognised marker still gets VIDEO through or(); only an
            // empty display name leaves the type null.
            if (resolvedType == null && !TextUtils.isEmpty(displayName)) {
                resolvedType = detectMediaType(displayName).or(DeepLinkRouter.VIDEO);
            }

            // Assigned on every successful pass, even as null, so an earlier type is cleared;
            // title is replaced only when a type was found.
            mediaType = resolvedType;
            if (resolvedType != null) {
                title = resolvedType.label;
            }
        } catch (Exception ignored) {
            // Invalid JSON should be treated as absent content, not a crash vector.
        }
    }

    /**
     * Stores the URL together with the file name derived from it.
     */
    public void setUrl(String sourceUrl) {
        this.url = sourceUrl;
        // fileName is derived only here, so writing the public url field directly leaves fileName
        // stale.
        this.fileName = lastPathSegment(sourceUrl);
    }

    public String getUrl() {
        return this.url;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public void setPriority(int priorityValue) {
        this.priority = priorityValue;
    }

    // Non-positive priorities count as 1.
    public int getPriority() {
        return this.priority <= 0 ? 1 : this.priority;
    }
    public int getState() { return this.state; }

    public void setKey(String keyValue) { this.key = keyValue; }
    public String getKey() { return this.key; }

    public void setAuthor(String authorValue) { this.author = authorValue; }
    public String getAuthor() { return this.author; }
    public String getAuthorName(){ return this.author; }

    public void setSummary(String summaryValue) { this.summary = summaryValue; }
    public String getSummary() { return this.summary; }

    public void setTitle(String titleValue) { this.title = titleValue; }
    public String getTitle() { return this.title; }
    public String getMessage() { return this.message; }

    public void setDurationMs(long duration) { this.durationMs = duration; }
    public long getDurationMs() { return this.durationMs; }
    public int getWidth() { return this.width; }
    public int getHeight() { return this.height; }

    public String getThumbnail() { return this.thumbnail; }
    public void setThumbnail(String thumbnailValue) { this.thumbnail = thumbnailValue; }

    public void setWidth(int widthValue) { this.width = widthValue; }
    public void setHeight(int heightValue) { this.height = heightValue; }
    public DeepLinkRouter getMediaType() { return this.mediaType; }
    public int getSourceType() { return this.sourceType; }
    public void setSourceType(int sourceTypeValue) { this.sourceType = sourceTypeValue; }
    public void setState(int stateValue) { this.state = stateValue; }

    // Only 0 and 1 are accepted; other values leave the flag unchanged.
    public void setEnabledFlag(@Nullable Integer enabledValue) {
        // The null test runs first so that unboxing in the comparisons cannot throw.
        if (enabledValue != null && (enabledValue == 1 || enabledValue == 0)) {
            this.enabledFlag = enabledValue;
        }
    }

    @NonNull
    public Optional<Integer> getEnabledFlag() {
        return Optional.fromNullable(enabledFlag);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the clone shares the same string and
        // DeepLinkRouter references.
        return super.clone();
    }

    public void onSizeUpdated(long sizeBytes) {
    }

    /**
     * Returns "" when value is null, because the NullPointerException is caught, and also when the
     * split leaves no pieces; the separator is used as a regular expression by String.split.
     */
    public final String lastPathSegment(String value) {
        String name = "";
        try {
            String[] parts = value.split(StringDecoder.items(""));
            name = parts[parts.length - 1];
        } catch (Exception ignored) {
        }
        return name;
    }

    /**
     * Picks the media type by the first marker that the value contains.
     * Returns: {@link Optional} containing the matched {@link DeepLinkRouter}, absent when none matches.
     */
    @NonNull
    public static Optional<DeepLinkRouter> detectMediaType(@Nullable String rawValue) {
        // Rejecting null here keeps the contains calls below from throwing.
        if (Strings.isNullOrEmpty(rawValue)) {
            return Optional.absent();
        }

        DeepLinkRouter type;
        // Markers are tested in a fixed order and the first match wins, so a value containing two
        // markers is classified by the earlier branch, e.g. VIDEO before AUDIO.
        if (rawValue.contains(StringDecoder.items(""))) {
            type = DeepLinkRouter.VIDEO;
        } else if (rawValue.contains(StringDecoder.items(""))) {
            type = DeepLinkRouter.AUDIO;
        } else if (rawValue.contains(StringDecoder.items(""))) {
            type = DeepLinkRouter.SHOPS;
        } else if (rawValue.contains(StringDecoder.items(""))) {
            type = DeepLinkRouter.GIF;
        } else if (rawValue.contains(StringDecoder.items(""))) {
            type = DeepLinkRouter.PHOTO;
        } else if (rawValue.contains(StringDecoder.items(""))) {
            type = DeepLinkRouter.MENUS;
        } else {
            // An unmatched value comes back absent; populateFromJson then substitutes VIDEO, while
            // ParsedRecord.fromJson rejects the record.
            return Optional.absent();
        }

        return Optional.of(type);
    }
}
