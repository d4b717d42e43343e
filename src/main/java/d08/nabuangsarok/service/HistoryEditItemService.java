/*
 * Declares the audit contract for item edits: process compares an item before and after editing,
 * create builds one history record per changed field, and add persists a record.
 */
package d08.nabuangsarok.service;

import d08.nabuangsarok.models.HistoryEditItemModel;
import d08.nabuangsarok.models.ItemRedeemModel;

import java.util.List;

public interface HistoryEditItemService {
    void add(HistoryEditItemModel history);
    boolean process(ItemRedeemModel before, ItemRedeemModel after, String userPengedit);
    HistoryEditItemModel create(ItemRedeemModel before, ItemRedeemModel after, String userPengedit, int num);
    List<HistoryEditItemModel> daftarHistoryEditItem();
}
