/*
 * Integration tests that drive the waste category and redeem item pages through MockMvc and then
 * check both the rendered output and the database. List pages are fetched with no user attached,
 * while add and edit requests run as adminbank. The edit tests check that each save writes one
 * history row per changed field, and that resubmitting identical values is refused with a
 * pesanGagal flash and no new row. They also check that deleting a history row leaves the edited
 * record in place. Two private helpers read history back through the history pages and filter it
 * to one record.
 */
package d08.nabuangsarok;

import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.flash;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import d08.nabuangsarok.models.HistoryEditItemModel;
import d08.nabuangsarok.models.HistoryEditKategoriModel;
import d08.nabuangsarok.models.ItemRedeemModel;
import d08.nabuangsarok.models.KategoriModel;
import d08.nabuangsarok.repository.HistoryEditItemDb;
import d08.nabuangsarok.repository.HistoryEditKategoriDb;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/* Kategori sampah dan item redeem beserta riwayat perubahannya */
class KategoriItemTest extends WebTestBase {
    @Autowired private HistoryEditKategoriDb historyEditKategoriDb;
    @Autowired private HistoryEditItemDb historyEditItemDb;

    /**
     * The list is requested with no user attached, so this passes only if the page needs no login,
     * and it must show the name of the category just created.
     */
    @Test
    void daftarKategoriTerbukaUntukSemua() throws Exception {
        KategoriModel kategori = buatKategori("liter", 5L, 0f);
        mvc.perform(get("/kategori/viewall")).andExpect(view().name("viewall-kategori"))
            .andExpect(content().string(containsString(kategori.getNamaKategori())));
    }

    /**
     * A category is added as adminbank and read back by name. poin is parsed from the form to 150,
     * and storage is 0 because the form sends no quantity. A fresh MEMBER must get 403 on the add
     * page.
     */
    @Test
    void adminMenambahKategori() throws Exception {
        String nama = unik("Kaca");
        mvc.perform(form("/kategori/add", "namaKategori", nama, "satuan", "kg", "poin", "150", "deskripsi", "Botol kaca")
                .with(as("adminbank")))
            .andExpect(redirectedUrl("/kategori/viewall"))
            .andExpect(flash().attribute("pesanSukses", "Berhasil menambahkan kategori " + nama));
        KategoriModel kategori = kategoriDb.findByNamaKategori(nama);
        assertEquals(150L, kategori.getPoin());
        assertEquals(0f, kategori.getKuantitasStorage());
        mvc.perform(get("/kategori/add").with(as(buatUser("MEMBER", 0).getUsername()))).andExpect(status().isForbidden());
    }

    /**
     * Three saves of one category: a name change gives one history row, an identical resubmit is
     * refused and adds nothing, and a poin change from 200 to 300 adds a second row.
     */
    @Test
    void editKategoriMencatatKolomYangBerubahSaja() throws Exception {
        KategoriModel kategori = buatKategori("kg", 200L, 12.5f);
        String url = "/kategori/edit/" + kategori.getIdKategori();
        String id = kategori.getIdKategori().toString();
        // The edit form must prefill storage as 12.5, and each post below resends that value so
        // storage is never counted as a changed column.
        mvc.perform(get(url).with(as("adminbank")))
            .andExpect(content().string(containsString("name=\"kuantitasStorage\" value=\"12.5\"")));

        String namaBaru = unik("Kardus");
        mvc.perform(form(url, "idKategori", id, "kuantitasStorage", "12.5", "namaKategori", namaBaru, "satuan", "kg",
                "poin", "200", "deskripsi", "Deskripsi").with(as("adminbank")))
            .andExpect(flash().attribute("pesanSukses", "Berhasil mengubah kategori " + namaBaru));
        // Only the name differs from the stored category, so exactly one row is expected, holding
        // the old name, the new name and the editing username.
        List<HistoryEditKategoriModel> riwayat = riwayatKategori(kategori.getIdKategori());
        assertEquals(1, riwayat.size());
        assertEquals("Nama Kategori", riwayat.get(0).getKolomPerubahan());
        assertEquals(kategori.getNamaKategori(), riwayat.get(0).getSebelumPerubahan());
        assertEquals(namaBaru, riwayat.get(0).getSetelahPerubahan());
        assertEquals("adminbank", riwayat.get(0).getUserPengedit());

        // These values match the previous post exactly, so the controller must answer with
        // pesanGagal and write no history.
        mvc.perform(form(url, "idKategori", id, "kuantitasStorage", "12.5", "namaKategori", namaBaru, "satuan", "kg",
                "poin", "200", "deskripsi", "Deskripsi").with(as("adminbank")))
            .andExpect(flash().attribute("pesanGagal", "Maaf, Anda tidak melakukan perubahan pada " + namaBaru));
        assertEquals(1, riwayatKategori(kategori.getIdKategori()).size());

        mvc.perform(form(url, "idKategori", id, "kuantitasStorage", "12.5", "namaKategori", namaBaru, "satuan", "kg",
                "poin", "300", "deskripsi", "Deskripsi").with(as("adminbank")));
        // The list is newest first, so index 0 is the poin change (200 to 300) and index 1 is the
        // earlier name change.
        riwayat = riwayatKategori(kategori.getIdKategori());
        assertEquals(2, riwayat.size());
        assertEquals("Konversi Poin 200 300", riwayat.get(0).getKolomPerubahan() + " "
            + riwayat.get(0).getSebelumPerubahan() + " " + riwayat.get(0).getSetelahPerubahan());
        /* menghapus satu baris riwayat tidak menghapus kategorinya */
        historyEditKategoriDb.delete(riwayat.get(1));
        assertEquals(1, riwayatKategori(kategori.getIdKategori()).size());
        // None of the three posts changed storage, so it must still read 12.5 after the history
        // row is removed.
        assertEquals(12.5f, kategoriDb.findByIdKategori(kategori.getIdKategori()).get().getKuantitasStorage());
    }

    /**
     * The item list is also fetched with no user attached and must contain the new item's name.
     */
    @Test
    void daftarItemTerbukaUntukSemua() throws Exception {
        ItemRedeemModel item = buatItem(500L, 3L);
        mvc.perform(get("/item-redeem/viewall")).andExpect(view().name("viewall-item"))
            .andExpect(content().string(containsString(item.getNamaItem())));
    }

    /**
     * Opens the add form and posts a new item as adminbank. It then scans all items for exactly
     * one with that name, stock 20 and price 300, so a duplicate save would fail the count.
     */
    @Test
    void adminMenambahItem() throws Exception {
        String nama = unik("Sabun");
        mvc.perform(get("/item-redeem/add/new").with(as("adminbank"))).andExpect(view().name("form-add-item-redeem"));
        mvc.perform(form("/item-redeem/add/save", "namaItem", nama, "poinHarga", "300", "stok", "20",
                "deskripsiItem", "Sabun cuci").with(as("adminbank")))
            .andExpect(redirectedUrl("/item-redeem/viewall"))
            .andExpect(flash().attribute("pesanSukses", "Berhasil menambahkan item " + nama));
        assertEquals(1, itemRedeemDb.findAll().stream()
            .filter(i -> i.getNamaItem().equals(nama) && i.getStok() == 20 && i.getPoinHarga() == 300).count());
    }

    /**
     * Mirrors the category test for items. A stock change from 200 to 150 is recorded and an
     * identical resubmit is refused. A name change then adds a second row, and deleting the older
     * row still leaves the item with stock 150.
     */
    @Test
    void editItemMencatatKolomYangBerubahSaja() throws Exception {
        ItemRedeemModel item = buatItem(1000L, 200L);
        String url = "/item-redeem/edit/" + item.getIdItem();
        String id = item.getIdItem().toString();
        // The edit form must prefill the price 1000.
        mvc.perform(get(url).with(as("adminbank"))).andExpect(content().string(containsString("value=\"1000\"")));

        mvc.perform(form(url, "idItem", id, "namaItem", item.getNamaItem(), "poinHarga", "1000", "stok", "150",
                "deskripsiItem", "Deskripsi").with(as("adminbank")))
            .andExpect(flash().attributeExists("pesanSukses"));
        List<HistoryEditItemModel> riwayat = riwayatItem(item.getIdItem());
        assertEquals(1, riwayat.size());
        assertEquals("Stok 200 150 adminbank", riwayat.get(0).getKolomPerubahan() + " " + riwayat.get(0)
            .getSebelumPerubahan() + " " + riwayat.get(0).getSetelahPerubahan() + " " + riwayat.get(0).getUserPengedit());

        mvc.perform(form(url, "idItem", id, "namaItem", item.getNamaItem(), "poinHarga", "1000", "stok", "150",
                "deskripsiItem", "Deskripsi").with(as("adminbank")))
            .andExpect(flash().attribute("pesanGagal", "Maaf, Anda tidak melakukan perubahan pada " + item.getNamaItem()));
        assertEquals(1, riwayatItem(item.getIdItem()).size());

        mvc.perform(form(url, "idItem", id, "namaItem", item.getNamaItem() + " Besar", "poinHarga", "1000", "stok", "150",
                "deskripsiItem", "Deskripsi").with(as("adminbank")));
        // Newest first again: index 0 is the rename and index 1 is the stock change from 200 to
        // 150.
        riwayat = riwayatItem(item.getIdItem());
        assertEquals(2, riwayat.size());
        assertEquals(item.getNamaItem() + " Besar", riwayat.get(0).getSetelahPerubahan());
        historyEditItemDb.delete(riwayat.get(1));
        assertEquals(1, riwayatItem(item.getIdItem()).size());
        assertEquals(150L, itemRedeemDb.findByIdItem(item.getIdItem()).getStok());
    }

    /* riwayat satu kategori seperti yang ditampilkan halaman riwayat (terbaru di atas) */
    @SuppressWarnings("unchecked")
    private List<HistoryEditKategoriModel> riwayatKategori(Long idKategori) throws Exception {
        // Reads the whole history from the listEdit model attribute of the history page, so the
        // order the tests rely on is the page's own. The cast is unchecked because the model
        // stores Object values.
        List<HistoryEditKategoriModel> semua = (List<HistoryEditKategoriModel>) mvc.perform(get("/kategori/history-edit"))
            .andExpect(view().name("history-edit-kategori")).andReturn().getModelAndView().getModel().get("listEdit");
        // Keeps only rows for this category, so history rows for other categories do not change
        // the counts.
        return semua.stream().filter(h -> h.getKategoriPerubahan().getIdKategori().equals(idKategori))
            .collect(Collectors.toList());
    }

    /**
     * Same as riwayatKategori, but for the item history page, filtered by item id.
     */
    @SuppressWarnings("unchecked")
    private List<HistoryEditItemModel> riwayatItem(Long idItem) throws Exception {
        List<HistoryEditItemModel> semua = (List<HistoryEditItemModel>) mvc.perform(get("/item-redeem/history-edit"))
            .andExpect(view().name("history-edit-item")).andReturn().getModelAndView().getModel().get("listEdit");
        return semua.stream().filter(h -> h.getItemPerubahan().getIdItem().equals(idItem)).collect(Collectors.toList());
    }
}
