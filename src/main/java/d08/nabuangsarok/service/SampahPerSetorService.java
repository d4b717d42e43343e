package d08.nabuangsarok.service;

import d08.nabuangsarok.models.SampahPerSetorModel;
import d08.nabuangsarok.models.SetoranModel;

import java.util.List;

/*
Interface SampahPerSetorService
 */
public interface SampahPerSetorService {
    /*
    method untuk menambah spesifikasi sampah per setor berdasarkan setoran tertentu
     */
    public void addSampahPerSetor(SampahPerSetorModel sampah);

    /*
    method untuk mendapatkan sampah berdasarkan id sampah
     */
    public SampahPerSetorModel findSampahPerSetorById(Long id);
    /*
    method untuk mendapatkan list sampah
     */
    public List<SampahPerSetorModel> getListSampah();

    /*
    method untuk mendapatkan list sampah setoran sesuai dengan jenis kategorinya
    parameter
    listSampah - datalist sampah yang ingin diperiksa
    setoran - setoran yang melatar belakanginya
    return
    list sampah per kategori dengan kuantitas non 0
     */
    public List<SampahPerSetorModel> sortListSampah(List<SampahPerSetorModel> listSampah, SetoranModel setoran);
}
