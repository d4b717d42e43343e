/*
 * Records field-level edit history for redeemable items. process compares four fields of the old
 * and new item and asks create for one history record per changed field. It then attaches each
 * record to the new item's history list and saves it through HistoryEditItemDb, and the
 * class-level @Transactional lets those saves commit together.
 */
package d08.nabuangsarok.service;

import d08.nabuangsarok.models.HistoryEditItemModel;
import d08.nabuangsarok.models.ItemRedeemModel;
import d08.nabuangsarok.repository.HistoryEditItemDb;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class HistoryEditItemServiceImpl implements HistoryEditItemService{
    @Autowired
    private HistoryEditItemDb historyEditItemDb;

    @Override
    public void add(HistoryEditItemModel history) {
        historyEditItemDb.save(history);
    }

    /**
     * Returns true only if at least one field changed. For example, a price change from 10 to 12
     * and a stock change from 5 to 4, with the name unchanged, give two records labelled "Poin
     * Harga" and "Stok" and a true result. before and after must be distinct objects, since
     * passing the same object can never show a change.
     */
    @Override
    public boolean process(ItemRedeemModel before, ItemRedeemModel after, String user) {
        List<HistoryEditItemModel> listPerubahan =new ArrayList<>();
        boolean adaPerubahan = false;
        // Text fields use equalsIgnoreCase, so renaming "Botol" to "botol" produces no history
        // record.
        if (!before.getNamaItem().equalsIgnoreCase(after.getNamaItem())) {
            HistoryEditItemModel hist = create(before, after, user, 1);
            listPerubahan.add(hist);
            adaPerubahan = true;
        }
        if (!before.getPoinHarga().equals(after.getPoinHarga())) {
            HistoryEditItemModel hist = create(before, after, user, 2);
            listPerubahan.add(hist);
            adaPerubahan = true;
        }
        if (!before.getStok().equals(after.getStok())) {
            HistoryEditItemModel hist = create(before, after, user, 3);
            listPerubahan.add(hist);
            adaPerubahan = true;
        }
        if (!before.getDeskripsiItem().equalsIgnoreCase(after.getDeskripsiItem())) {
            HistoryEditItemModel hist = create(before, after, user, 4);
            listPerubahan.add(hist);
            adaPerubahan = true;
        }
        if (adaPerubahan) {
            // The new item may arrive with no history list, so one is created before records are
            // appended to it.
            if(after.getHistoryEditItem() == null)
            {
                after.setHistoryEditItem(new ArrayList<>());
            }
            for (HistoryEditItemModel e: listPerubahan)
            {
                after.getHistoryEditItem().add(e);
                add(e);
            }

        return true;
        } else
            return false;
    }


    @Override
    public List<HistoryEditItemModel> daftarHistoryEditItem() {
        return historyEditItemDb.findAll();
    }

    /**
     * num selects the field: 1 is the name, 2 the point price, 3 the stock and 4 the description.
     * The record stores that label plus the before and after values as strings, stamped with the
     * current time and linked to the before item.
     */
    @Override
    public HistoryEditItemModel create(ItemRedeemModel before, ItemRedeemModel after, String user, int num) {
        HistoryEditItemModel hist = new HistoryEditItemModel();
        hist.setTanggalEditItem(LocalDateTime.now());
        hist.setItemPerubahan(before);
        hist.setUserPengedit(user);
        if (num == 1) {
            hist.setKolomPerubahan("Nama Item");
            hist.setSebelumPerubahan(before.getNamaItem());
            hist.setSetelahPerubahan(after.getNamaItem());
        }
        else if (num == 2) {
            hist.setKolomPerubahan("Poin Harga");
            hist.setSebelumPerubahan(String.valueOf(before.getPoinHarga()));
            hist.setSetelahPerubahan(String.valueOf(after.getPoinHarga()));
        }
        else if (num == 3) {
            hist.setKolomPerubahan("Stok");
            hist.setSebelumPerubahan(String.valueOf(before.getStok()));
            hist.setSetelahPerubahan(String.valueOf(after.getStok()));
        }
        else if (num == 4) {
            hist.setKolomPerubahan("Deskripsi Item");
            hist.setSebelumPerubahan(before.getDeskripsiItem());
            hist.setSetelahPerubahan(after.getDeskripsiItem());
        }
        if (hist.getKolomPerubahan().isEmpty()) {
            return null;
        } else {
            return hist;
        }
    }
}
