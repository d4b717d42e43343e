/*
 * Maps one waste withdrawal in the pemanfaatan_sampah table: the time it happened, the user it
 * belongs to, and the per-category amounts withdrawn. The user is loaded eagerly with each row,
 * while the list of SampahPerPemanfaatanModel rows is an inverse, lazily loaded collection owned
 * by the pemanfaatan field of those rows.
 */
package d08.nabuangsarok.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;
import org.springframework.format.annotation.DateTimeFormat;

@Entity
@Table(name = "pemanfaatan_sampah")
public class PemanfaatanModel implements Serializable{ 

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long idPemanfaatan;

    /**
     * Accepts form text in the year-month-dayThour:minute shape and must be set before saving.
     */
    @NotNull
    @Column(name ="tanggal_penarikan", nullable = false)
    @DateTimeFormat(pattern = "yyyy-MM-dd'T'HH:mm")
    private LocalDateTime tanggalPenarikan;

    @ManyToOne(fetch=FetchType.EAGER)
    @JoinColumn
    @OnDelete(action= OnDeleteAction.CASCADE)
    @JsonIgnoreProperties
    private UserModel userPemanfaatan;

    @OneToMany(mappedBy = "pemanfaatan", fetch = FetchType.LAZY)
    @OnDelete(action=OnDeleteAction.CASCADE)
    private List<SampahPerPemanfaatanModel> sampahPerPemanfaatanModels;

    /**
     * Fills every field at once; the list elements still need their pemanfaatan field set for the
     * link to be stored.
     */
    public PemanfaatanModel(Long idPemanfaatan, LocalDateTime tanggalPenarikan, UserModel userPemanfaatan,
            List<SampahPerPemanfaatanModel> sampahPerPemanfaatanModels) {
                
        this.idPemanfaatan = idPemanfaatan;
        this.tanggalPenarikan = tanggalPenarikan;
        this.userPemanfaatan = userPemanfaatan;
        this.sampahPerPemanfaatanModels = sampahPerPemanfaatanModels;
    }

    public PemanfaatanModel() {
    }

    public void setIdPemanfaatan(Long idPemanfaatan) {
        this.idPemanfaatan = idPemanfaatan;
    }

    public void setTanggalPenarikan(LocalDateTime localDateTime) {
        this.tanggalPenarikan = localDateTime;
    }

    @JsonIgnoreProperties
    public void setUserPemanfaatan(UserModel userPemanfaatan) {
        this.userPemanfaatan = userPemanfaatan;
    }

    public void setSampahPerPemanfaatanModels(List<SampahPerPemanfaatanModel> sampahPerPemanfaatanModels) {
        this.sampahPerPemanfaatanModels = sampahPerPemanfaatanModels;
    }

    public Long getIdPemanfaatan() {
        return idPemanfaatan;
    }

    public LocalDateTime getTanggalPenarikan() {
        return tanggalPenarikan;
    }

    public UserModel getUserPemanfaatan() {
        return userPemanfaatan;
    }

    public List<SampahPerPemanfaatanModel> getSampahPerPemanfaatanModels() {
        return sampahPerPemanfaatanModels;
    }

}
