/*
 * Builds, once when the class loads, the INSERT OR REPLACE statement for the download table: 74
 * column names joined by commas, followed by one placeholder for each. The order of the names sets
 * the bind positions used by DownloadAssetStore.insertOrReplace and, one lower, the cursor indexes
 * read by fromCursor. Adding, removing or moving a column therefore means changing both methods.
 */
package app.catalog.store.sync;

import java.util.Arrays;

/**
 * InsertOrReplace statement for the download table.
 * */

public final class DownloadInsertSql {

    /**
     * Callers turn this StringBuilder into text with toString. Appending to it would change the
     * SQL for every later insert.
     */
    public final static StringBuilder insertSql;

    static {

        // Position N in this list is bind index N. On a uniqueness conflict, SQLite's INSERT OR
        // REPLACE deletes the existing row before inserting the new one.
        String columns = "id,domain_id,status,file_path,"
                + "data,watch_state,insert_date,"
                + "expire_date,name,data_class_name,"
                + "data_series_id,data_transfer_id,"
                + "last_renewal_timestamp,downloaded_segments"
                + ",removed_timestamp,content_id,"
                + "expiration_date,next_renewal_timestamp,"
                + "removed_reason,file_dir,"
                + "file_url,progress,finished_download_date"
                + ",drm_license_content_id,drm_license_file_id,"
                + "drm_license_recording_id,asset_file_obj_id,"
                + "asset_file_obj_format,asset_file_obj_provided_format,"
                + "asset_file_obj_path,asset_file_obj_duration,"
                + "asset_file_obj_coguid,asset_obj_instance_type,"
                + "asset_obj_type,asset_obj_description,"
                + "asset_obj_internal_id,asset_obj_duration,"
                + "asset_obj_release_year,asset_obj_episode_number,"
                + "asset_obj_season_number,asset_obj_series_name,"
                + "asset_obj_content_tags,asset_obj_download_expiration_before_start"
                + ",asset_obj_download_expiration_after_start,"
                + "asset_obj_menu_language,purchase_obj_asset_id,"
                + "purchase_obj_file_id,purchase_obj_max_usages,"
                + "purchase_obj_current_uses,purchase_obj_end_date,"
                + "purchase_obj_current_date,purchase_obj_purchase_date,"
                + "purchase_obj_subscription_type,vod_obj_provider,"
                + "recording_obj_recording_id,recording_obj_is_asset_protected,"
                + "program_obj_external_id,program_obj_epg_id,"
                + "program_obj_channel_epg_id,program_obj_start_date,"
                + "program_obj_end_date,program_obj_expiration_date,"
                + "program_obj_season_episodes,program_obj_season_id,"
                + "program_obj_episode_name,basecontent_obj_id,"
                + "basecontent_obj_menusource,basecontent_obj_request_id,"
                + "basecontent_obj_pictures,basecontent_obj_genres,"
                + "basecontent_obj_ratings,basecontent_obj_identifier,"
                + "total_size_download,total_size_estimate";

        java.util.List<String> colsList = Arrays.asList(columns.split(","));

        int nrOfFields = colsList.size();

        StringBuilder sb = new StringBuilder("INSERT OR REPLACE INTO ");

        sb.append("download");
        sb.append("(");

        for (String col :
                colsList) {
            // indexOf finds the first occurrence of a name, so the comma is left off only after
            // the last name. This works because every name in the list is distinct.
            sb.append(col + (colsList.indexOf(col) + 1 == colsList.size() ? "" : ","));
        }

        sb.append(") VALUES(");

        // one placeholder per column
        for (int i = 0; i < colsList.size(); i++) {
            // With 74 columns this gives "?, ?, ..., ?", with 74 placeholders and no trailing
            // separator.
            sb.append("?" + (i == nrOfFields - 1 ? "" : ", "));
        }

        sb.append(")");

        insertSql = sb;
    }

}
