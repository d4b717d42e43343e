package d08.nabuangsarok.service;

import d08.nabuangsarok.models.SampahPerPemanfaatanModel;

import java.util.List;

/*
Interface untuk SampahPerPemanfaatanService
 */
public interface SampahPerPemanfaatanService {

    /*
    method untuk menyimpan sampah ke suatu pemanfaatan
    parameter sampah : SampahPerpemanfaatanModel
     */
    void saveSampah(SampahPerPemanfaatanModel sampah);

    /*
    method untuk mendapatkan list sampah per pemanfaatan
     */
    public List<SampahPerPemanfaatanModel> getListSampah();
}
