package d08.nabuangsarok.service;

import d08.nabuangsarok.models.SampahPerPemanfaatanModel;
import d08.nabuangsarok.repository.SampahPerPemanfaatanDb;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/*
Implementasi dari SampahPerPemanfaatanService
 */
@Service
@Transactional
public class SampahPerPemanfaatanServiceImpl implements SampahPerPemanfaatanService{

    /*
    @Autowired untuk mengakses variabel, method, class lain yang berguna untuk fitur tertentu
    private SampahPerPemanfaatanDb untuk melakukan operasi database yang berkaitan dengan fitur sampah per pemanfaatan
     */
    @Autowired
    private SampahPerPemanfaatanDb sampahPerPemanfaatanDb;

    /*
    method untuk menyimpan sampah ke suatu pemanfaatan
    parameter sampah : SampahPerpemanfaatanModel
     */
    @Override
    public void saveSampah(SampahPerPemanfaatanModel sampah){
        sampahPerPemanfaatanDb.save(sampah);
    }

    /*
    method untuk mendapatkan list sampah per pemanfaatan
    diurutkan menurun berdasarkan pemanfaatan
    return : list sampah per pemanfaatan
     */
    @Override
    public List<SampahPerPemanfaatanModel> getListSampah(){
        return sampahPerPemanfaatanDb.findAll(Sort.by(Sort.Direction.DESC, "pemanfaatan"));
    }
}
