package d08.nabuangsarok.service;

import d08.nabuangsarok.models.HistoryEditItemModel;
import d08.nabuangsarok.models.ItemRedeemModel;

import java.util.List;

public interface HistoryEditItemService {
    void add(HistoryEditItemModel history);
    boolean process(ItemRedeemModel item1, ItemRedeemModel item2, String userPengedit);
    HistoryEditItemModel create(ItemRedeemModel item1, ItemRedeemModel item2, String userPengedit, int num);
    List<HistoryEditItemModel> daftarHistoryEditItem();
}
