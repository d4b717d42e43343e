/*
 * Declares item operations: save or edit an item, look one up by id, and list all items sorted by
 * name or just the first three.
 */
package d08.nabuangsarok.service;

import d08.nabuangsarok.models.ItemRedeemModel;

import java.util.List;

public interface ItemRedeemService {
    void addItem(ItemRedeemModel item);
    ItemRedeemModel findByIdItem(Long id);
    void editItem(ItemRedeemModel item);
    List<ItemRedeemModel> getThree();
    List<ItemRedeemModel> getItemList();

}
