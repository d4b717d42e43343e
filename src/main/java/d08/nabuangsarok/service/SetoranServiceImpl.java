package d08.nabuangsarok.service;

import d08.nabuangsarok.models.KategoriModel;
import d08.nabuangsarok.models.SampahPerSetorModel;
import d08.nabuangsarok.models.SetoranModel;
import d08.nabuangsarok.models.UserModel;
import d08.nabuangsarok.repository.SetoranDb;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.transaction.Transactional;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/*
Implementasi dari SetoranService
 */
@Service
@Transactional
public class SetoranServiceImpl implements SetoranService {

    /*
    @Autowired untuk mengakses variabel, method, class lain yang berguna untuk fitur tertentu
    setoranDb setoranDb, untuk melakukan operasi database yang berkaitan dengan setoran
    kategoriService kategoriService, merupakan interface yang memproses fungsi-fungsi dari model kategori
     */
    @Autowired
    SetoranDb setoranDb;

    @Autowired
    KategoriService kategoriService;

    /*
    Method-method yang digunakan untuk mengatasi proses pembuatan setoran(post) hingga mendapatkan laporan(getLaporan)
    Ada lima jenis method yaitu:
    1. createSetoranMap
    Fungsi : untuk membuat map yang menyimpan data kuantitas setoran ke masing-masing kategori
    2. createSetoranModel
    Fungsi : membuat object setoran berdasarkan staf dan penyetor yang dimiliki
    3. addSetoran
    Fungsi: DB command
    4. getListSetoran
    Fungsi : mendapatkan keseluruhan list setoran
    5. writeSetoransToCsv
    Fungsi : membuat laporan csv
     */


    /*
    method untuk membuat map berdasarkan permintaanHTML(getParameter)
     */
    @Override
    public Map<Integer, Float> createSetoranMap(Map<String, String[]> parameterMap) {
        // key berupa id kategori (integer)
        // value berupa kuantitas (float)
        Map<Integer, Float> dictData = new HashMap<>();
        for (String key1 : parameterMap.keySet()) {
            String kategoriNum = key1.split("-")[1];
            if (key1.split("-")[0].equals("kategori")) {
                for (String key2 : parameterMap.keySet()) {
                    String kuantitasNum = key2.split("-")[1];
                    if (kategoriNum.equals(kuantitasNum)) {
                        if (key2.split("-")[0].equals("kuantitas")) {
                            try {
                                int id = Integer.parseInt(parameterMap.get("kategori-" + kategoriNum )[0]);
                                float kuantitas = Float.parseFloat(parameterMap.get(("kuantitas-" + kategoriNum))[0]);
                                if (dictData.get(id) != null) {
                                    dictData.put(id, dictData.get(id) + kuantitas);
                                } else {
                                    dictData.put(id, kuantitas);
                                }
                            } catch (Exception e){
                                System.out.println("Kuantitas Empty");
                            }
                        }
                    }
                }
            }
        }
        return dictData;
    }

    /*
    method untuk mendapatkan model setoran
     */
    @Override
    public SetoranModel createSetoranModel(UserModel user, String userStaff){
        SetoranModel setoran = new SetoranModel();
        setoran.setUsernameStaff(userStaff);
        setoran.setUserPenyetor(user);
        setoran.setTanggalSetor(LocalDateTime.now());

        // belum tercantum
        setoran.setTotalPoin(0.0);
        return setoran;
    }

    /*
    method untuk menyimpan setoran ke database
     */
    @Override
    public void addSetoran(SetoranModel setoran){
        setoranDb.save(setoran);
    }

    /*
    method untuk mendapatkan list setoran dari database setoran
     */
    @Override
    public List<SetoranModel> getListSetoran(){
        List <SetoranModel> listSetoran = setoranDb.findAll();
        Collections.sort(listSetoran);
        return listSetoran;
    }

    /*
    method untuk membuat laporan setoran csv
    parameter reportType dan bulanReq-tahunReq berfungsi untuk menentukan dataset yang mau dipakai
     */
    @Override
    public void writeSetoransToCsv(Writer writer, String reportType, int bulanReq, int tahunReq){
        List<SetoranModel> listSetoran = getListSetoran();
        if (reportType.equals("bulanan")){
            Iterator<SetoranModel> iter = listSetoran.iterator();
            while (iter.hasNext()){
                SetoranModel setoran = iter.next();
                int tahunSetoran = setoran.getTanggalSetor().getYear();
                int bulanSetoran = setoran.getTanggalSetor().getMonthValue();
                if (bulanSetoran != bulanReq || tahunSetoran != tahunReq){
                    iter.remove();
                } else {
                    continue;
                }
            }
        } else if (reportType.equals("tahunan")){
            Iterator<SetoranModel> iter = listSetoran.iterator();
            while (iter.hasNext()){
                SetoranModel setoran = iter.next();
                int tahunSetoran = setoran.getTanggalSetor().getYear();
                if (tahunSetoran != tahunReq){
                    iter.remove();
                }
            }
        }
        // perubahan masuk ke objek CSVPrinter
        try (final CSVPrinter csvPrinter = new CSVPrinter(writer, CSVFormat.DEFAULT)) {
            // Print the header
            csvPrinter.printRecord("id_setoran", "tanggal_setor", "username_penyetor", "nama_member_penyetor", "kategori_sampah", "kuantitas",
                    "satuan", "username_staf_penanggungjawab");

            for (SetoranModel setoran : listSetoran){
                for (SampahPerSetorModel sampah : setoran.getSampahPerSetor()){
                    csvPrinter.printRecord(setoran.getIdSetoran(), setoran.getTanggalSetor(), setoran.getUserPenyetor().getUsername(), setoran.getUserPenyetor().getNama(),
                            sampah.getKategoriModel().getNamaKategori(), sampah.getKuantitas(), sampah.getKategoriModel().getSatuan(), setoran.getUsernameStaff());
                }
            }
        } catch(IOException e) {
            System.out.println();
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            System.out.println("error csv printing");
            throw new IllegalStateException("error csv printing", e);
        }
    }

    /*
    method untuk mendapatkan list setoran yang sudah difilter berdasarkan tahun
    Parameter
    yearReq : merupakan tahun yang dijadikan filter dari list setoran
    Return Type
    Map dari integer yaitu bulan, serta value dari map lain yang kuantitas setoran setiap kategori pada bulan
    */
    @Override
    public Map<Integer, Map<Long, Float>> getFilteredSetoranByYear(int yearReq){
        List<SetoranModel> listSetoran = getListSetoran();
        Iterator<SetoranModel> iter = listSetoran.iterator();
        while (iter.hasNext()){
            SetoranModel setoran = iter.next();
            int tahun = setoran.getTanggalSetor().getYear();
            if (tahun != yearReq){
                iter.remove();
            }
        }

        // INISIALISASI MAP SENDIRI
        Map<Integer, Map<Long, Float>> mapResult = new HashMap<>();
        List<KategoriModel> listKategori = kategoriService.getKategoriList();
        for (int i=1; i < 13; i++){
            mapResult.put(i, new HashMap<>());
            for (KategoriModel kategori : listKategori){
                mapResult.get(i).put(kategori.getIdKategori(),0f);
            }
        }

        // PENCATATAN HASIL QUERY
        for (SetoranModel setoran : listSetoran){
            int bulanVal = setoran.getTanggalSetor().getMonthValue();
            for (SampahPerSetorModel sampah : setoran.getSampahPerSetor()){
                KategoriModel kategori = sampah.getKategoriModel();
                float currentQty = mapResult.get(bulanVal).get(kategori.getIdKategori());
                float newQty = sampah.getKuantitas();
                mapResult.get(bulanVal).put(kategori.getIdKategori(), currentQty+newQty);
            }
        }
        return mapResult;
    }

    /*
    method untuk mendapatkan semua setoran yang userPenyetor-nya adalah user yang diberikan
     */
    @Override
    public List<SetoranModel> getSetoranModelByUserPenyetor(UserModel user){
        return setoranDb.findAllByUserPenyetor(user);
    }

    /*
    method untuk mendapatkan setoran tertentu untuk detail setoran pada setoran dari member
     */
    @Override
    public SetoranModel getSetoranById(Long idSetoran){
        Optional<SetoranModel> setoran = setoranDb.findByIdSetoran(idSetoran);
        if (setoran.isPresent()) {
            return setoran.get();
        } else {
            return null;
        }
    }

}
