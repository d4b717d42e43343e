/*
 * Wraps ItemRedeemDb for redeemable items. addItem and editItem both call save, so the
 * repository's save decides between insert and update.
 */
package d08.nabuangsarok.service;

import d08.nabuangsarok.models.ItemRedeemModel;
import d08.nabuangsarok.repository.ItemRedeemDb;

import java.util.ArrayList;
import java.util.List;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class ItemRedeemServiceImpl implements ItemRedeemService {
    @Autowired
    private ItemRedeemDb itemDb;

    @Override
    public void addItem(ItemRedeemModel item) {
        itemDb.save(item);
    }

    @Override
    public ItemRedeemModel findByIdItem(Long id) {
        return itemDb.findByIdItem(id);
    }

    @Override
    public void editItem(ItemRedeemModel item) {
        itemDb.save(item);
    }

    /**
     * Copies at most three items from the unsorted findAll result: five stored items give the
     * first three, two give both, and none gives an empty list.
     */
    @Override
    public List<ItemRedeemModel> getThree()
    {
        List<ItemRedeemModel> listAllItem = itemDb.findAll();

        List<ItemRedeemModel> listItem = new ArrayList<>();
        if (listAllItem.size() < 3)
        {
            for (int i = 0; i < listAllItem.size(); i++)
                listItem.add(listAllItem.get(i));
        }
        else
        {
            for (int i = 0; i < 3; i++)
                listItem.add(listAllItem.get(i));
        }

        return listItem;
    }

    @Override
    public List<ItemRedeemModel> getItemList() {
        // Sorts ascending by the namaItem property; the string must match an entity property name.
        return itemDb.findAll(Sort.by(Sort.Direction.ASC, "namaItem"));
    }
}
