/*
 * Maps one row of sampah_per_setor, which holds a quantity of one KategoriModel within one
 * SetoranModel. This side holds the foreign key, and SetoranModel's item list is only its inverse.
 * A row is therefore written either through the setoran's cascade or on its own via
 * SampahPerSetorDb. Both links are eager and hidden from JSON, and the database deletes this row
 * along with either parent.
 */
package d08.nabuangsarok.models;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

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

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity
@Table(name="sampah_per_setor")
public class SampahPerSetorModel implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long idSampahPerSetor;

    @NotNull
    @Column(name = "kuantitas", nullable = false, columnDefinition = "FLOAT default 0")
    private Float kuantitas;

    /**
     * Cascades every operation except REMOVE. Saving this row also persists or merges its setoran,
     * while deleting it leaves the setoran in place.
     */
    @ManyToOne(fetch = FetchType.EAGER, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn
    @OnDelete(action = OnDeleteAction.CASCADE)
    @JsonIgnore
    private SetoranModel setoranModel;

    /**
     * Has no cascade, so the category must already be persisted, or Hibernate rejects the save
     * with a transient-entity error.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn
    @OnDelete(action = OnDeleteAction.CASCADE)
    @JsonIgnore
    private KategoriModel kategoriModel;

    public SampahPerSetorModel(Long idSampahPerSetor, Float kuantitas, SetoranModel setoranModel, KategoriModel kategoriModel){
        this.idSampahPerSetor = idSampahPerSetor;
        this.kuantitas = kuantitas;
        this.setoranModel = setoranModel;
        this.kategoriModel = kategoriModel;
    }

    public SampahPerSetorModel(){}
    
    /* Setter */
    public void setIdSampahPerSetor(Long idSampahPerSetor){
        this.idSampahPerSetor = idSampahPerSetor;
    }

    public void setKuantitas(Float kuantitas){
        this.kuantitas = kuantitas;
    }

    @JsonIgnore
    public void setSetoranModel(SetoranModel setoranModel){
        this.setoranModel = setoranModel;
    }

    @JsonIgnore
    public void setKategoriModel(KategoriModel kategoriModel){
        this.kategoriModel = kategoriModel;
    }

    /* Getter */
    public Long getIdSampahPerSetor(){
        return idSampahPerSetor;
    }

    public Float getKuantitas(){
        return kuantitas;
    }

    public SetoranModel getSetoranModel(){
        return setoranModel;
    }

    public KategoriModel getKategoriModel(){
        return kategoriModel;
    }

}
