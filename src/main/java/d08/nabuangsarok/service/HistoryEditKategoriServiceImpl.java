/*
 * Records field-level edit history for categories. process checks name, point conversion, unit and
 * description and builds one record per changed field through create. It appends each record to
 * the new category's history list and saves it via HistoryEditKategoriDb, all inside the
 * class-level transaction.
 */
package d08.nabuangsarok.service;

import d08.nabuangsarok.models.HistoryEditKategoriModel;
import d08.nabuangsarok.models.KategoriModel;
import d08.nabuangsarok.repository.HistoryEditKategoriDb;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class HistoryEditKategoriServiceImpl implements HistoryEditKategoriService{
    @Autowired
    private HistoryEditKategoriDb historyEditKategoriDb;

    @Override
    public void add(HistoryEditKategoriModel history) {
        historyEditKategoriDb.save(history);
    }

    /**
     * Returns true when any field changed. Otherwise it returns false, and nothing is saved or
     * attached. For example, poin changing from 5 to 7 with the other fields equal yields one
     * "Konversi Poin" record and true.
     */
    @Override
    public boolean process(KategoriModel before, KategoriModel after, String user) {
        List<HistoryEditKategoriModel> listPerubahan =new ArrayList<>();
        boolean adaPerubahan = false;
        // Name, unit and description compare case-insensitively, so changing only the letter case
        // leaves no history record.
        if (!before.getNamaKategori().equalsIgnoreCase(after.getNamaKategori())) {
            HistoryEditKategoriModel hist = create(before, after, user,1);
            listPerubahan.add(hist);
            adaPerubahan = true;
        }
        if (!before.getPoin().equals(after.getPoin())) {
            HistoryEditKategoriModel hist = create(before, after, user, 2);
            listPerubahan.add(hist);
            adaPerubahan = true;
        }
        if (!before.getSatuan().equalsIgnoreCase(after.getSatuan())) {
            HistoryEditKategoriModel hist = create(before, after, user, 3);
            listPerubahan.add(hist);
            adaPerubahan = true;
        }
        if (!before.getDeskripsi().equalsIgnoreCase(after.getDeskripsi())) {
            HistoryEditKategoriModel hist = create(before, after, user, 4);
            listPerubahan.add(hist);
            adaPerubahan = true;
        }
        if (adaPerubahan) {
            // A category with no history list gets a new empty one so the records can be appended.
            if(after.getHistoryEditKategori() == null)
            {
                after.setHistoryEditKategori(new ArrayList<>());
            }
            for (HistoryEditKategoriModel e: listPerubahan)
            {
                after.getHistoryEditKategori().add(e);
                add(e);
            }
            return true;
        } else
            return false;
    }

    /**
     * Builds one record, without saving it, for field num (1 name, 2 point conversion, 3 unit, 4
     * description). The record holds the label, the old and new values as text, the editor, the
     * current time and a link to the before category.
     */
    @Override
    public HistoryEditKategoriModel create(KategoriModel before, KategoriModel after, String user, int num) {
        HistoryEditKategoriModel hist = new HistoryEditKategoriModel();
        hist.setTanggalEditKategori(LocalDateTime.now());
        hist.setKategoriPerubahan(before);
        hist.setUserPengedit(user);
        if (num == 1) {
            hist.setKolomPerubahan("Nama Kategori");
            hist.setSebelumPerubahan(before.getNamaKategori());
            hist.setSetelahPerubahan(after.getNamaKategori());
        }
        else if (num == 2) {
            hist.setKolomPerubahan("Konversi Poin");
            hist.setSebelumPerubahan(String.valueOf(before.getPoin()));
            hist.setSetelahPerubahan(String.valueOf(after.getPoin()));
        }
        else if (num == 3) {
            hist.setKolomPerubahan("Satuan");
            hist.setSebelumPerubahan(before.getSatuan());
            hist.setSetelahPerubahan(after.getSatuan());
        }
        else if (num == 4) {
            hist.setKolomPerubahan("Deskripsi Kategori");
            hist.setSebelumPerubahan(before.getDeskripsi());
            hist.setSetelahPerubahan(after.getDeskripsi());
        }
        if (hist.getKolomPerubahan().isEmpty()) {
            return null;
        } else {
            return hist;
        }
    }

    @Override
    public List<HistoryEditKategoriModel> daftarHistoryKategoriItem() {
        return historyEditKategoriDb.findAll();
    }
}
