/*
 * Maps one row of the histori_kategori table, which logs a change to one field of a waste
 * category: the edit time, the editor's username, the changed column name, and the text before and
 * after. Each row is tied to a KategoriModel, whose historyEditKategori list is the inverse side
 * of that tie. Rows compare by edit time, so a sorted list of history rows gives a chronological
 * audit trail.
 */
package d08.nabuangsarok.models;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;
import org.springframework.format.annotation.DateTimeFormat;

@Entity
@Table(name = "histori_kategori")
public class HistoryEditKategoriModel implements Serializable,Comparable<HistoryEditKategoriModel> {

    /**
     * Left at 0 for new rows; the database fills it on insert through its identity column.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long idHistoryKategori;

    /**
     * Required on every save; compareTo also depends on it being set.
     */
    @NotNull
    @Column(name="tanggal_edit",nullable = false)
    @DateTimeFormat(pattern = "yyyy-MM-dd'T'HH:mm")
    private LocalDateTime tanggalEditKategori;

    /**
     * Validation caps the username and the column name at 50 characters and rejects null before
     * the row reaches the database.
     */
    @NotNull
    @Size(max=50)
    @Column(name="username_pengedit",nullable = false)
    private String userPengedit;

    @NotNull
    @Size(max=50)
    @Column(name="kolom_perubahan",nullable = false)
    private String kolomPerubahan;

    /**
     * Holds the old value as a string whatever the source column's type, so numbers and text are
     * stored in the same way.
     */
    @NotNull
    @Size
    @Column(name="sebelum_perubahan",nullable = false)
    private String sebelumPerubahan;

    @NotNull
    @Size
    @Column(name="setelah_perubahan",nullable = false)
    private String setelahPerubahan;

    /**
     * Returns -1, 0 or 1 from the timestamp comparison only. For an entry edited at 09:15 compared
     * with one at 09:00, the first test fails, the second succeeds, and the result is 1. A null
     * timestamp on either side throws NullPointerException.
     */
    @Override
    public int compareTo(HistoryEditKategoriModel history) {
        if (getTanggalEditKategori().compareTo(history.getTanggalEditKategori()) < 0)
            return -1;
        else if (getTanggalEditKategori().compareTo(history.getTanggalEditKategori())>0)
            return 1;
        else return 0;
    }

    @ManyToOne(fetch = FetchType.EAGER, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn
    @OnDelete(action= OnDeleteAction.CASCADE)
     @JsonIgnore
    private KategoriModel kategoriPerubahan;

    public HistoryEditKategoriModel(long idHistoryKategori, LocalDateTime tanggalEditKategori, String userPengedit,
                                    String kolomPerubahan, String sebelumPerubahan, String setelahPerubahan,
                                    KategoriModel kategoriPerubahan) {
        this.idHistoryKategori = idHistoryKategori;
        this.tanggalEditKategori = tanggalEditKategori;
        this.userPengedit = userPengedit;
        this.kolomPerubahan = kolomPerubahan;
        this.sebelumPerubahan = sebelumPerubahan;
        this.setelahPerubahan = setelahPerubahan;
        this.kategoriPerubahan = kategoriPerubahan;
    }

    public HistoryEditKategoriModel() {
    }

    public void setIdHistoryKategori (long idHistoryKategori) {
        this.idHistoryKategori = idHistoryKategori;
    }

    public void setTanggalEditKategori(LocalDateTime tanggalEditKategori) {
        this.tanggalEditKategori = tanggalEditKategori;
    }

    public void setUserPengedit(String userPengedit) {
        this.userPengedit = userPengedit;
    }

    public void setKolomPerubahan(String kolomPerubahan) {
        this.kolomPerubahan = kolomPerubahan;
    }

    public void setSebelumPerubahan(String sebelumPerubahan) {
        this.sebelumPerubahan = sebelumPerubahan;
    }

    public void setSetelahPerubahan(String setelahPerubahan) {
        this.setelahPerubahan = setelahPerubahan;
    }

    /**
     * With the field and setter both ignored, JSON input cannot attach a history row to a
     * category.
     */
    @JsonIgnore
    public void setKategoriPerubahan(KategoriModel kategoriPerubahan) {
        this.kategoriPerubahan = kategoriPerubahan;
    }

    public long getIdHistoryKategori() {
        return idHistoryKategori;
    }

    public LocalDateTime getTanggalEditKategori() {
        return tanggalEditKategori;
    }

    public String getUserPengedit() {
        return userPengedit;
    }

    public String getKolomPerubahan() {
        return kolomPerubahan;
    }

    public String getSebelumPerubahan() {
        return sebelumPerubahan;
    }

    public String getSetelahPerubahan() {
        return setelahPerubahan;
    }

    public KategoriModel getKategoriPerubahan() {
        return kategoriPerubahan;
    }

}
