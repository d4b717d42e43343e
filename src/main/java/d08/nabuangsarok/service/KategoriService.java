/*
 * Declares category operations: create, edit, look up by name or id, list sorted by name or just
 * the first three, and map every category by its id.
 */
package d08.nabuangsarok.service;

import d08.nabuangsarok.models.KategoriModel;

import java.util.List;
import java.util.Map;

public interface KategoriService {
    KategoriModel addKategori(KategoriModel kategori);
    KategoriModel findByNamaKategori(String namaKategori);
    List<KategoriModel> getKategoriList();
    List<KategoriModel> getThree();
    KategoriModel getKategoriById(Long id);
    void editKategori(KategoriModel kategori);
    Map<Long, KategoriModel> getKategoriMapping();
}
