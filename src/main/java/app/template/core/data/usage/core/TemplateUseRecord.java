package app.template.core.data.usage.core;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One use of a template: which template, its zip, and when it was used.
 */
@Entity(tableName = "template_use_record")
public class TemplateUseRecord {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ID")
    public long id;

    @NonNull
    @ColumnInfo(name = "TEMPLATE_ID")
    public String templateId = "";

    @ColumnInfo(name = "ZIP_URL")
    public String zipUrl;

    @ColumnInfo(name = "CREATE_TIME")
    public long createTime;
}
