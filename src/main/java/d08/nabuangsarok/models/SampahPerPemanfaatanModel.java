/*
 * Maps one row of table sampah_per_pemanfaatan, which links a quantity to one KategoriModel and
 * one PemanfaatanModel. Both links are eagerly loaded many-to-one foreign keys. In the generated
 * schema, deleting either referenced parent row also deletes this row. @JsonIgnore keeps both
 * links out of JSON, so serialized output carries only the id and the quantity. The id comes from
 * a database identity column, so it is null until the entity is saved.
 */
package d08.nabuangsarok.models;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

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

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity
@Table(name="sampah_per_pemanfaatan")
public class SampahPerPemanfaatanModel implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long idSampahPerPemanfaatan;

    @NotNull
    @Column(name = "kuantitas", nullable = false, columnDefinition = "FLOAT default 0")
    private Float kuantitas;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn
    @OnDelete(action = OnDeleteAction.CASCADE)
    @JsonIgnore
    private PemanfaatanModel pemanfaatan;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn
    @OnDelete(action = OnDeleteAction.CASCADE)
    @JsonIgnore
    private KategoriModel kategoriSampahPerPemanfaatan;

    /**
     * A non-null id passed here makes a repository save merge into that existing row instead of
     * inserting a new one.
     */
    public SampahPerPemanfaatanModel(Long idSampahPerPemanfaatan, Float kuantitas,
                                     PemanfaatanModel pemanfaatan, KategoriModel kategoriSampahPerPemanfaatan){
        this.idSampahPerPemanfaatan = idSampahPerPemanfaatan;
        this.kuantitas = kuantitas;
        this.pemanfaatan = pemanfaatan;
        this.kategoriSampahPerPemanfaatan = kategoriSampahPerPemanfaatan;
    }

    /**
     * JPA needs this no-argument constructor to build instances from loaded rows.
     */
    public SampahPerPemanfaatanModel(){}

    /* Setter */
    public void setIdSampahPerPemanfaatan(Long idSampahPerPemanfaatan){
        this.idSampahPerPemanfaatan = idSampahPerPemanfaatan;
    }

    public void setKuantitas(Float kuantitas){
        this.kuantitas = kuantitas;
    }

    /**
     * Ignored for JSON input too, so the link can only be set from code, never from a request
     * body.
     */
    @JsonIgnore
    public void setPemanfaatan(PemanfaatanModel pemanfaatan){
        this.pemanfaatan = pemanfaatan;
    }

    @JsonIgnore
    public void setKategoriSampahPerPemanfaatan(KategoriModel kategoriSampahPerPemanfaatan){
        this.kategoriSampahPerPemanfaatan = kategoriSampahPerPemanfaatan;
    }

    /* Getter */
    public Long getIdSampahPerPemanfaatan(){
        return idSampahPerPemanfaatan;
    }

    public Float getKuantitas(){
        return kuantitas;
    }

    public PemanfaatanModel getPemanfaatan(){
        return pemanfaatan;
    }

    public KategoriModel getKategoriSampahPerPemanfaatan() {
        return kategoriSampahPerPemanfaatan;
    }
}
