/*
 * Room DAO for template usage records. It reads the most recent records grouped by template ID,
 * inserts records with replace-on-conflict, and deletes records: all of them, those for one
 * template ID, or those whose ZIP URL contains a semicolon. A nested helper applies a default
 * limit to the recent query.
 */
package app.template.usage.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import app.template.core.data.usage.core.TemplateUseRecord;
import guard.runtime.system.text.StringDecoder;

/**
 * 使用模板时的记录，
 * 存储
 */
@Dao
public interface TemplateUseDao {
    //最近使用的 排序
    @Query("SELECT * FROM template_use_record GROUP BY TEMPLATE_ID ORDER BY CREATE_TIME DESC LIMIT :max ")
    List<TemplateUseRecord> queryRecent(int max);

    /**
     * A record whose key conflicts with an existing row replaces that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TemplateUseRecord templateUseRecord);

    @Query("DELETE FROM template_use_record")
    void deleteAll();


    @Query("DELETE  FROM template_use_record where TEMPLATE_ID=:templateId")
    void deleteByTemplateId(String templateId);


    //删除 zipUrl 中含有分号的记录
    @Query("DELETE  FROM template_use_record where ZIP_URL LIKE '%;%'")
    void deleteWithSemicolonZipUrl();

    final class Defaults {
        //带默认参数的 queryRecent，mask 第一位置位时 max 取 500
        public static List queryRecentWithDefault(TemplateUseDao dao, int max, int mask, Object marker) {
            // Any non-null marker throws, so callers must pass null.
            if (marker != null) {
                throw new UnsupportedOperationException(StringDecoder.decode(""));
            }
            // If bit 0 of mask is set, the limit is forced to 500. For example, mask 3 with max 10
            // queries 500, while mask 2 keeps 10.
            return dao.queryRecent((mask & 1) != 0 ? 500 : max);
        }
    }

}
