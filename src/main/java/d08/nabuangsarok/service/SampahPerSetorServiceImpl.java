package d08.nabuangsarok.service;

import d08.nabuangsarok.models.KategoriModel;
import d08.nabuangsarok.models.SampahPerSetorModel;
import d08.nabuangsarok.models.SetoranModel;
import d08.nabuangsarok.repository.SampahPerSetorDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/*
implementasi dari SampahPerSetorService
 */
@Service
@Transactional
public class SampahPerSetorServiceImpl implements SampahPerSetorService{
    /*
    @Autowired untuk mengakses variabel, method, class lain yang berguna untuk fitur tertentu
    private SampahPerSetorDb
     untuk melakukan operasi database yang berkaitan dengan fitur sampah per setoran
     */
    @Autowired
    SampahPerSetorDb sampahPerSetorDb;
    /*
   method untuk menambah spesifikasi sampah per setor berdasarkan setoran tertentu
    */
    @Override
    public void addSampahPerSetor(SampahPerSetorModel sampah){
        sampahPerSetorDb.save(sampah);
    }

    /*
   method untuk mendapatkan sampah berdasarkan id sampah
   return null apabila tidak ditemukan
    */
    @Override
    public SampahPerSetorModel findSampahPerSetorById(Long id){
        Optional<SampahPerSetorModel> setoran = sampahPerSetorDb.findByIdSampahPerSetor(id);
        if (setoran.isPresent()) {
            return setoran.get();
        } else {
            return null;
        }
    }
    /*
    method untuk mendapatkan list sampah setoran sesuai dengan jenis kategorinya
    parameter
    listSampah - datalist sampah yang ingin diperiksa
    setoran - setoran yang melatar belakanginya
    return
    listBaru - seluruh kategori denganc kuantitas non 0
    */
    @Override
    public List<SampahPerSetorModel> sortListSampah(List<SampahPerSetorModel> listSampah, SetoranModel setoran){
        List<SampahPerSetorModel> listBaru = new ArrayList<>();

        List<KategoriModel> listKategori = new ArrayList<>();
        HashMap<KategoriModel, Float> sortMap = new HashMap<>();
        for (SampahPerSetorModel sampah : listSampah){
            if (listKategori.size() == 0){
                listKategori.add(sampah.getKategoriModel());
                sortMap.put(sampah.getKategoriModel(), sampah.getKuantitas());
            } else if (listKategori.contains(sampah.getKategoriModel())){
                Float quantity = sortMap.get(sampah.getKategoriModel());
                sortMap.put(sampah.getKategoriModel(), sampah.getKuantitas() + quantity);
            } else {
                listKategori.add(sampah.getKategoriModel());
                sortMap.put(sampah.getKategoriModel(), sampah.getKuantitas());
            }
        }

        for (Map.Entry<KategoriModel, Float> kv : sortMap.entrySet()){
            KategoriModel kategori = kv.getKey();
            Float kuantitas = kv.getValue();
            if (kuantitas != 0){
                SampahPerSetorModel sampah = new SampahPerSetorModel();
                sampah.setKategoriModel(kategori);
                sampah.setSetoranModel(setoran);
                sampah.setKuantitas(kuantitas);
                listBaru.add(sampah);
            }
        }
        return listBaru;
    }

    /*
  method untuk mendapatkan list sampah setoran dengan urutan DESC
  return
  listSampah - datalist sampah yang ingin diperiksa
   */
    @Override
    public List<SampahPerSetorModel> getListSampah(){
        return sampahPerSetorDb.findAll(Sort.by(Sort.Direction.DESC, "setoranModel"));
    }

}
