/*
 * Defines an immutable parsed entry built from a JSON object. fromJson reads five required values,
 * derives a file name and label from the URL, and classifies the URL with
 * ContentRecord.detectMediaType. Any missing value or failed derivation yields an absent Optional
 * instead of a partial record, so every instance built by fromJson has all eight fields set.
 * Fields are final and exposed through getters, and toString lists all of them.
 */
package app.cache.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;
import com.google.common.base.Strings;

import org.json.JSONObject;

import guard.runtime.system.text.StringDecoder;

import app.config.system.types.DeepLinkRouter;
import app.config.system.url.UrlUtils;
import app.config.system.util.BaseFragment;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ParsedRecord implements Cloneable {
    /**
     * All fields are final with no setters, so after construction the record never changes.
     */
    @NonNull public final Long itemId;
    @NonNull public final Long parentId;
    @NonNull public final String name;
    @NonNull public final String url;
    @NonNull public final Integer typeCode;
    @NonNull public final String label;
    @NonNull public final String fileName;
    @NonNull public final DeepLinkRouter category;

    static {
        StringDecoder.items("");
    }

    /**
     * Arguments are stored without checks; the NonNull annotations are not enforced at runtime, so
     * direct callers must supply non-null values themselves.
     */
    public ParsedRecord(
            @NonNull Long itemId,
            @NonNull Long parentId,
            @NonNull String name,
            @NonNull String url,
            @NonNull Integer typeCode,
            @NonNull String label,
            @NonNull String fileName,
            @NonNull DeepLinkRouter category) {
        this.itemId = itemId;
        this.parentId = parentId;
        this.name = name;
        this.url = url;
        this.typeCode = typeCode;
        this.label = label;
        this.fileName = fileName;
        this.category = category;
    }

    /**
     * Builds a record from the JSON object; absent when any required value is missing or empty.
     */
    @NonNull
    public static Optional<ParsedRecord> fromJson(@Nullable JSONObject jsonObject) {
        // A null object is rejected before any lookup.
        if (jsonObject == null) return Optional.absent();

        // Required values are read in order and the method returns at the first missing one,
        // skipping every later lookup.
        Optional<Long> itemIdOpt = BaseFragment.getLong(jsonObject, StringDecoder.items(""));
        if (!itemIdOpt.isPresent()) return Optional.absent();
        Long itemId = itemIdOpt.get();

        Optional<Long> parentIdOpt = BaseFragment.getLong(jsonObject, StringDecoder.items(""));
        if (!parentIdOpt.isPresent()) return Optional.absent();
        Long parentId = parentIdOpt.get();

        Optional<String> nameOpt = BaseFragment.getString(jsonObject, StringDecoder.items(""));
        if (!nameOpt.isPresent()) return Optional.absent();
        String name = nameOpt.get();

        Optional<String> urlOpt = BaseFragment.getString(jsonObject, StringDecoder.items(""));
        if (!urlOpt.isPresent()) return Optional.absent();
        String url = urlOpt.get();

        // The type code is read through BaseFragment.iconRes and must be present like the others.
        Optional<Integer> typeCodeOpt = BaseFragment.iconRes(jsonObject, StringDecoder.items(""));
        if (!typeCodeOpt.isPresent()) return Optional.absent();
        Integer typeCode = typeCodeOpt.get();

        // The file name is derived from the URL rather than read from the JSON; an empty result
        // rejects the record.
        String fileName = UrlUtils.fileNameFrom(url);
        if (Strings.isNullOrEmpty(fileName)) return Optional.absent();

        // The label is derived from the file name, so it depends on the URL as well.
        String label = UrlUtils.labelFrom(fileName);
        if (Strings.isNullOrEmpty(label)) return Optional.absent();

        // A URL without any recognised marker is rejected here, unlike ContentRecord, which falls
        // back to VIDEO.
        Optional<DeepLinkRouter> categoryOpt = ContentRecord.detectMediaType(url);
        if (!categoryOpt.isPresent()) return Optional.absent();
        DeepLinkRouter category = categoryOpt.get();

        // Reached only after all eight values are present and non-empty where checked.
        return Optional.of(new ParsedRecord(
                itemId, parentId, name, url, typeCode, label, fileName, category
        ));
    }
    @Override
    public Object clone() throws CloneNotSupportedException {
        // The shallow copy shares every field reference; since the fields are final, the copy can
        // never diverge from the source.
        return super.clone();
    }

    @NonNull
    @Override
    public String toString() {
        // Each field is added under a decoded key, in the same order as the constructor
        // parameters.
        return MoreObjects.toStringHelper(this)
                .add(StringDecoder.items(""), itemId)
                .add(StringDecoder.items(""), parentId)
                .add(StringDecoder.items(""), name)
                .add(StringDecoder.items(""), url)
                .add(StringDecoder.items(""), typeCode)
                .add(StringDecoder.items(""), label)
                .add(StringDecoder.items(""), fileName)
                .add(StringDecoder.items(""), category)
                .toString();
    }

    @NonNull public String getUrl() { return url; }
    @NonNull public String getFileName() { return fileName; }
    @NonNull public Integer getTypeCode() { return typeCode; }
    @NonNull public String getQuotedName() {
        // Builds a new string on each call by wrapping name between two decoded strings; the name
        // field itself is not changed.
        return new StringBuilder(StringDecoder.items("")).append(name).append(StringDecoder.items("")).toString();
    }
    @NonNull public DeepLinkRouter getCategory() { return category; }
    @NonNull public String getLabel() { return label; }
    @NonNull public String getName() { return name; }
    @NonNull public Long getParentId() { return parentId; }
    @NonNull public Long getItemId() { return itemId; }
}
