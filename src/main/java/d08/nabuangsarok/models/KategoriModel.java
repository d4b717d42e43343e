/*
 * Maps a waste category in the kategori table: its name, measuring unit, point value, description
 * and a stored quantity. Three lazily loaded inverse lists gather deposit entries, utilisation
 * entries and edit history rows that point to this category. All three lists are hidden from JSON,
 * so serialising a category sends only its scalar fields.
 */
package d08.nabuangsarok.models;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity
@Table(name="kategori")
public class KategoriModel implements Serializable {

    /**
     * Null before the first save; the database identity column assigns it on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long idKategori;

    @NotNull
    @Size(max=50)
    @Column(name = "nama_kategori", nullable = false)
    private String namaKategori;

    /**
     * The unit name is required and limited to 50 characters, like the category name.
     */
    @NotNull
    @Size(max=50)
    @Column(name = "satuan", nullable = false)
    private String satuan;

    /**
     * Non-null is the only rule; a zero or negative point value passes validation.
     */
    @NotNull
    @Column(name = "poin", nullable = false)
    private Long poin;

    @NotNull
    @Column(name = "deskripsi", nullable = false)
    private String deskripsi;

    /**
     * The database default of 0 applies only to inserts that leave this column out. Hibernate
     * writes every mapped column by default, so a field left null is stored as null and
     * getKuantitasStorage() can return null; callers doing arithmetic must check for it.
     */
    @Column(name = "kuantitas_storage", nullable = true, columnDefinition = "FLOAT default 0")
    private Float kuantitasStorage;

    /**
     * The mappedBy string names the field kategoriModel in SampahPerSetorModel; the two must stay
     * in step, or mapping fails at startup.
     */
    @OneToMany(mappedBy = "kategoriModel", fetch = FetchType.LAZY)
    @OnDelete(action=OnDeleteAction.CASCADE)
     @JsonIgnore
    private List<SampahPerSetorModel> sampahSetorKategori;

    /**
     * Points at the field kategoriSampahPerPemanfaatan in SampahPerPemanfaatanModel, which owns
     * the join column.
     */
    @OneToMany(mappedBy="kategoriSampahPerPemanfaatan", fetch = FetchType.LAZY)
    @OnDelete(action=OnDeleteAction.CASCADE)
     @JsonIgnore
    private List<SampahPerPemanfaatanModel> sampahPerPemanfaatanModelList;

    /**
     * Mirrors HistoryEditKategoriModel.kategoriPerubahan. Because that side cascades every
     * operation but removal to this category, saving a history row also saves pending changes to
     * the category.
     */
    @OneToMany(mappedBy = "kategoriPerubahan", fetch = FetchType.LAZY)
    @OnDelete(action= OnDeleteAction.CASCADE)
     @JsonIgnore
    private List<HistoryEditKategoriModel> historyEditKategori;

    /**
     * Takes the related lists as given; the elements' own category fields decide what the database
     * links.
     */
    public KategoriModel(Long idKategori, String namaKategori, String satuan, Long poin, String deskripsi,
            Float kuantitasStorage, List<SampahPerSetorModel> sampahSetorKategori,
            List<SampahPerPemanfaatanModel> sampahPerPemanfaatanModelList,
            List<HistoryEditKategoriModel> historyEditKategori) {

        this.idKategori = idKategori;
        this.namaKategori = namaKategori;
        this.satuan = satuan;
        this.poin = poin;
        this.deskripsi = deskripsi;
        this.kuantitasStorage = kuantitasStorage;
        this.sampahSetorKategori = sampahSetorKategori;
        this.sampahPerPemanfaatanModelList = sampahPerPemanfaatanModelList;
        this.historyEditKategori = historyEditKategori;
    }

    public KategoriModel() {
    }

    public void setIdKategori(Long idKategori) {
        this.idKategori = idKategori;
    }

    public void setNamaKategori(String namaKategori) {
        this.namaKategori = namaKategori;
    }

    public void setSatuan(String satuan) {
        this.satuan = satuan;
    }

    public void setPoin(Long poin) {
        this.poin = poin;
    }

    public void setDeskripsi(String deskripsi) {
        this.deskripsi = deskripsi;
    }

    public void setKuantitasStorage(Float kuantitasStorage) {
        this.kuantitasStorage = kuantitasStorage;
    }

    /**
     * Ignoring the setter as well as the field keeps JSON input from replacing the list.
     */
    @JsonIgnore
    public void setSampahSetorKategori(List<SampahPerSetorModel> sampahSetorKategori) {
        this.sampahSetorKategori = sampahSetorKategori;
    }

    @JsonIgnore
    public void setSampahPerPemanfaatanModelList(List<SampahPerPemanfaatanModel> sampahPerPemanfaatanModelList) {
        this.sampahPerPemanfaatanModelList = sampahPerPemanfaatanModelList;
    }

    @JsonIgnore
    public void setHistoryEditKategori(List<HistoryEditKategoriModel> historyEditKategori) {
        this.historyEditKategori = historyEditKategori;
    }


    public Long getIdKategori() {
        return idKategori;
    }

    public String getNamaKategori() {
        return namaKategori;
    }

    public String getSatuan() {
        return satuan;
    }

    public Long getPoin() {
        return poin;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public Float getKuantitasStorage() {
        return kuantitasStorage;
    }

    public List<SampahPerSetorModel> getSampahSetorKategori() {
        return sampahSetorKategori;
    }

    public List<SampahPerPemanfaatanModel> getSampahPerPemanfaatanModelList() {
        return sampahPerPemanfaatanModelList;
    }

    public List<HistoryEditKategoriModel> getHistoryEditKategori() {
        return historyEditKategori;
    }

}
