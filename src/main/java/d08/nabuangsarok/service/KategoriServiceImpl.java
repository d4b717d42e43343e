/*
 * Wraps KategoriDb for categories. getKategoriMapping builds on getKategoriList, and the other
 * methods call the repository directly inside the class-level transaction.
 */
package d08.nabuangsarok.service;

import d08.nabuangsarok.models.KategoriModel;
import d08.nabuangsarok.repository.KategoriDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class KategoriServiceImpl implements KategoriService {
    @Autowired
    private KategoriDb kategoriDb;

    @Override
    public KategoriModel addKategori(KategoriModel kategori) {
        // A category saved without a storage quantity gets 0f, so this method never stores a null
        // quantity.
        if (kategori.getKuantitasStorage() == null)
            kategori.setKuantitasStorage(0f);
        return kategoriDb.save(kategori);
    }

    @Override
    public KategoriModel findByNamaKategori(String namaKategori) {
        return kategoriDb.findByNamaKategori(namaKategori);
    }

    @Override
    public List<KategoriModel> getKategoriList() {
        return kategoriDb.findAll(Sort.by("namaKategori").ascending());
    }

    @Override
    public KategoriModel getKategoriById(Long id) {
        // Returns null rather than an empty Optional when no category has that id, so callers must
        // check for null.
        Optional<KategoriModel> kategori = kategoriDb.findByIdKategori(id);
        if (kategori.isPresent())
        {
            return kategori.get();
        }
        return null;
    }

    @Override
    public void editKategori(KategoriModel kategori) {
        kategoriDb.save(kategori);
    }

    @Override
    public List<KategoriModel> getThree()
    {
        // findAll has no sort here, so which three come first depends on the repository's default
        // order; if fewer than three are stored, all of them are returned.
        List<KategoriModel> listAllKategori = kategoriDb.findAll();

        List<KategoriModel> listKategori = new ArrayList<>();
        if (listAllKategori.size() < 3)
        {
            for (int i = 0; i < listAllKategori.size(); i++)
                listKategori.add(listAllKategori.get(i));
        }
        else
        {
            for (int i = 0; i < 3; i++)
                listKategori.add(listAllKategori.get(i));
        }

        return listKategori;
    }

    @Override
    public Map<Long, KategoriModel> getKategoriMapping(){
        // The map is keyed by idKategori. The name ordering from getKategoriList is lost because
        // HashMap keeps no insertion order, and a duplicate id would keep the later entry.
        Map<Long, KategoriModel> mapKategori = new HashMap<>();
        for (KategoriModel kategori: getKategoriList()){
            mapKategori.put(kategori.getIdKategori(), kategori);
        }
        return mapKategori;
    }
}
