/*
 * Maps one deposit in table setoran: when it happened, its total points, the staff username that
 * recorded it, the depositing UserModel and its list of SampahPerSetorModel items. The item list
 * is the inverse side of SampahPerSetorModel.setoranModel. compareTo orders deposits by time so
 * that lists of them can be sorted.
 */
package d08.nabuangsarok.models;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import javax.persistence.CascadeType;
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
@Table(name = "setoran")
public class SetoranModel implements Serializable, Comparable<SetoranModel> {

    /**
     * Orders by tanggalSetor ascending, so sorting puts the oldest deposit first. For example, a
     * deposit one hour later than o returns 1, and one at the same minute returns 0. A null
     * tanggalSetor on either side throws NullPointerException.
     */
    @Override
    public int compareTo(SetoranModel o) {
        if (tanggalSetor.compareTo(o.tanggalSetor) > 0){
            return 1;
        }else if (tanggalSetor.compareTo(o.tanggalSetor) < 0){
            return -1;
        }else{
            return 0;
        }
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long idSetoran;

    /**
     * The pattern binds form input with minutes but no seconds.
     */
    @NotNull
    @Column(name = "tanggal_setor", nullable = false)
    @DateTimeFormat(pattern="yyyy-MM-dd'T'HH:mm")
    private LocalDateTime tanggalSetor;

    /**
     * A primitive double, so it is never null and starts at 0.0 when not set.
     */
    @NotNull
    @Column(name = "total_poin", nullable = false)
    private double totalPoin;

    @NotNull
    @Column(name = "username_staff", nullable = false)
    private String usernameStaff;

    /**
     * This side is mappedBy, so adding an item to this list writes no foreign key on its own; each
     * item also needs setSetoranModel pointing back to this deposit. CascadeType.ALL saves and
     * deletes the items with the deposit. Because the list loads lazily, reading it outside an
     * open session can fail.
     */
    @OneToMany(mappedBy = "setoranModel", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @OnDelete(action = OnDeleteAction.CASCADE)
    private List<SampahPerSetorModel> sampahPerSetor;

    /**
     * The foreign key stores the user's uuid column value rather than the user's primary key.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(referencedColumnName = "uuid")
    @OnDelete(action = OnDeleteAction.CASCADE)
    private UserModel userPenyetor;

    public SetoranModel(Long idSetoran, LocalDateTime tanggal, double totalPoin, String usernameStaff, List<SampahPerSetorModel> sampah, UserModel userPenyetor){
        this.idSetoran = idSetoran;
        this.tanggalSetor = tanggal;
        this.totalPoin = totalPoin;
        this.usernameStaff = usernameStaff;
        this.sampahPerSetor = sampah;
        this.userPenyetor = userPenyetor;
    }

    public SetoranModel(){}

    /* Setter */
    public void setIdSetoran(Long newIdSetoran){
        this.idSetoran = newIdSetoran;
    }

    public void setTanggalSetor(LocalDateTime newTanggal){
        this.tanggalSetor = newTanggal;
    }

    public void setTotalPoin(double newPoin){
        this.totalPoin = newPoin;
    }

    public void setUsernameStaff(String newUser){
        this.usernameStaff = newUser;
    }

    public void setSampahPerSetor(List<SampahPerSetorModel> sampahPerSetor){
        this.sampahPerSetor = sampahPerSetor;
    }

    public void setUserPenyetor(UserModel userModel){
        this.userPenyetor = userModel;
    }

    /* Getter */
    public Long getIdSetoran() {
        return idSetoran;
    }

    public LocalDateTime getTanggalSetor() {
        return tanggalSetor;
    }

    public double getTotalPoin(){
        return totalPoin;
    }

    public String getUsernameStaff(){
        return usernameStaff;
    }

    public List<SampahPerSetorModel> getSampahPerSetor() {
        return sampahPerSetor;
    }

    public UserModel getUserPenyetor(){
        return userPenyetor;
    }

}
