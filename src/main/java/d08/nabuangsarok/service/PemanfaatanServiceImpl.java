package d08.nabuangsarok.service;

import d08.nabuangsarok.models.KategoriModel;
import d08.nabuangsarok.models.PemanfaatanModel;
import d08.nabuangsarok.models.SampahPerPemanfaatanModel;
import d08.nabuangsarok.models.UserModel;
import d08.nabuangsarok.repository.PemanfaatanDb;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.transaction.Transactional;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/*
Implementasi dari PemanfaatanService
*/
@Service
@Transactional
public class PemanfaatanServiceImpl implements PemanfaatanService {

    /*
    @Autowired untuk mengakses variabel, method, class lain yang berguna untuk fitur tertentu
    private PemanfaatanDb untuk melakukan operasi database yang berkaitan dengan pemanfaatan
    private KategoriService untuk mendapatkan daftar-daftar kategori yang ada
     */
    @Autowired
    private PemanfaatanDb pemanfaatanDb;

    @Autowired
    private KategoriService kategoriService;

    /*
    Method-method yang digunakan untuk mengatasi proses pembuatan pemanfaatan
    Di antaranya:
    1. createPemanfaatanMap
    Fungsi : untuk membuat map yang menyimpan data kuantitas pemanfaatan ke masing-masing kategori
    2. createPemanfaatanModel
    Fungsi : membuat object pemanfaatan berdasarkan staf yang melakukan pemanfaatan
     */

    /*
    method untuk membuat map
    Map<Integer, Float> merupakan tipe data konkrit yang dipilih untuk menyimpan data kuantitas setiap kategori
    Key merupakan id kategori (int) dan value merupakan kuantitas pemanfaatan (float)
    Parameter merupakan map dari HTML yang string yang berisikan kategori dan kuantitas
     */
    @Override
    /*
    Method createPemanfaatanMap merupakan method yang digunakan untuk mengubah string dari request post HTML ke dalam map
     */
    public Map<Integer, Float> createPemanfaatanMap(Map<String, String[]> parameterMap){
        Map<Integer, Float> dictData = new HashMap<>();
        for (String key1 : parameterMap.keySet() ){
            String kategoriNum = key1.split("-")[1];
            if (key1.split("-")[0].equals("kategori")) {
                for (String key2 : parameterMap.keySet()) {
                    String kuantitasNum = key2.split("-")[1];
                    if (kategoriNum.equals(kuantitasNum)) {
                        if (key2.split("-")[0].equals("kuantitas")) {
                            try {
                                int id = Integer.parseInt(parameterMap.get("kategori-" + kategoriNum)[0]);
                                float kuantitas = Float.parseFloat(parameterMap.get(("kuantitas-" + kategoriNum))[0]);
                                if (dictData.get(id) != null){
                                    dictData.put(id, dictData.get(id)+kuantitas);
                                } else {
                                    dictData.put(id, kuantitas);
                                }
                            } catch (Exception e){
                                System.out.println("Error input pemanfaatan");
                            }
                        }
                    }
                }
            }
        }
        return dictData;
    }

    /*
    method untuk membuat model pemanfaatan
    parameter user merupakan member yang menarik saldo atau poinnya
     */
    @Override
    public PemanfaatanModel createPemanfaatanModel(UserModel user){
        PemanfaatanModel pemanfaatan = new PemanfaatanModel();
        pemanfaatan.setUserPemanfaatan(user);
        pemanfaatan.setTanggalPenarikan(LocalDateTime.now()); // agar mendapatkan timestamp dari saat dilakukan pemanfaatan
        pemanfaatanDb.save(pemanfaatan);
        return pemanfaatan;
    }

    /*
    method untuk mendapatkan list pemanfaatan
    return list pemanfaatan sebesar pemanfaatan yang ada di database
     */
    @Override
    public List<PemanfaatanModel> getListPemanfaatan(){
        return pemanfaatanDb.findAll();
    }

    /*
    method untuk membuat laporan csv dari pemanfaatan
    writer adalah objek dari writer untuk mengisi csv
    reportType adalah jenis-jenis report, baik bulanan maupun tahunan
    bulan dan tahun merupakan spesifikasi dari laporan yang dicari
     */
    @Override
    public void writePemanfaatansToCsv(Writer writer, String reportType, int bulanReq, int tahunReq){
        List<PemanfaatanModel> listPemanfaatan = getListPemanfaatan();
        if (reportType.equals("bulanan")){
            Iterator<PemanfaatanModel> iter = listPemanfaatan.iterator();
            while (iter.hasNext()){
                PemanfaatanModel pemanfaatan = iter.next();
                int tahunPemanfaatan = pemanfaatan.getTanggalPenarikan().getYear();
                int bulanPemanfaatan = pemanfaatan.getTanggalPenarikan().getMonthValue();
                if (bulanPemanfaatan != bulanReq || tahunPemanfaatan != tahunReq){
                    iter.remove();
                } else {
                    continue;
                }
            }
        } else if (reportType.equals("tahunan")){
            Iterator<PemanfaatanModel> iter = listPemanfaatan.iterator();
            while (iter.hasNext()){
                PemanfaatanModel pemanfaatan = iter.next();
                int tahunPemanfaatan = pemanfaatan.getTanggalPenarikan().getYear();
                if (tahunPemanfaatan != tahunReq){
                    iter.remove();
                }
            }
        }

        try (final CSVPrinter csvPrinter = new CSVPrinter(writer, CSVFormat.DEFAULT)) {
            // Print the header
            csvPrinter.printRecord("id_pemanfaatan", "tanggal_pemanfaatan", "username_staf", "kategori_sampah", "kuantitas", "satuan");
            for (PemanfaatanModel pemanfaatan : listPemanfaatan){
                for (SampahPerPemanfaatanModel sampah : pemanfaatan.getSampahPerPemanfaatanModels()){
                    csvPrinter.printRecord(pemanfaatan.getIdPemanfaatan(), pemanfaatan.getTanggalPenarikan(), pemanfaatan.getUserPemanfaatan().getUsername(),
                            sampah.getKategoriSampahPerPemanfaatan().getNamaKategori(), sampah.getKuantitas(), sampah.getKategoriSampahPerPemanfaatan().getSatuan());
                }
            }
        } catch(IOException e) {
            System.out.println(e);
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            System.out.println("error csv printing");
            throw new IllegalStateException("error csv printing", e);
        }
    }

    /*
    method untuk mendapatkan list pemanfaatan yang sudah difilter berdasarkan tahun
    Parameter
    yearReq : merupakan tahun yang dijadikan filter dari list pemanfaatan
    Return Type
    Map dari integer yaitu bulan, serta value dari map lain yang kuantitas pemanfaatan setiap kategori pada bulan
     */
    @Override
    public Map<Integer, Map<Long, Float>> getFilteredPemanfaatanByYear(int yearReq){
        List<PemanfaatanModel> listPemanfaatan = getListPemanfaatan();
        Iterator<PemanfaatanModel> iter = listPemanfaatan.iterator();
        while (iter.hasNext()){
            PemanfaatanModel pemanfaatan = iter.next();
            int tahun = pemanfaatan.getTanggalPenarikan().getYear();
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
        for (PemanfaatanModel pemanfaatan : listPemanfaatan){
            int bulanVal = pemanfaatan.getTanggalPenarikan().getMonthValue();
            for (SampahPerPemanfaatanModel sampah : pemanfaatan.getSampahPerPemanfaatanModels()){
                KategoriModel kategori = sampah.getKategoriSampahPerPemanfaatan();
                float currentQty = mapResult.get(bulanVal).get(kategori.getIdKategori());
                float newQty = sampah.getKuantitas();
                mapResult.get(bulanVal).put(kategori.getIdKategori(), currentQty+newQty);
            }
        }
        return mapResult;
    }

    /*
    method untuk mendapatkan objek pemanfaatan berdasarkan id tertentu
     */
    @Override
    public PemanfaatanModel getPemanfaatanById(long id){
        return pemanfaatanDb.getPemanfaatanModelByIdPemanfaatan(id);
    }
}
