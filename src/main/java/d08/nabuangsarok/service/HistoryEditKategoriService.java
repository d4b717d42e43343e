/*
 * Declares the audit contract for category edits: process compares a category before and after
 * editing, create builds one record per changed field, and add persists a record.
 */
package d08.nabuangsarok.service;

import d08.nabuangsarok.models.HistoryEditKategoriModel;
import d08.nabuangsarok.models.KategoriModel;

import java.util.List;

public interface HistoryEditKategoriService {
    void add(HistoryEditKategoriModel history);
    boolean process(KategoriModel before, KategoriModel after, String userPengedit);
    HistoryEditKategoriModel create(KategoriModel before, KategoriModel after, String userPengedit, int num);
    List<HistoryEditKategoriModel> daftarHistoryKategoriItem();
}
