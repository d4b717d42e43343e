/*
 * JPA entity for the role table. Each row has a numeric id generated by the database and a unique
 * name of at most 50 characters, read and written through plain getters and setters.
 */
package d08.nabuangsarok.models;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "role")
public class RoleModel implements Serializable {

    /**
     * This stays null on a new object, because with IDENTITY the database assigns the value at
     * insert, so it is only known after the role has been saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long idRole;

    /* Nama role sama dengan authority yang diperiksa WebSecurityConfig */
    @NotNull
    @Size(max = 50)
    @Column(name = "nama_role", nullable = false, unique = true)
    private String namaRole;

    public RoleModel() {
    }

    /* Setter */
    public void setIdRole(Long idRole) {
        this.idRole = idRole;
    }

    public void setNamaRole(String namaRole) {
        this.namaRole = namaRole;
    }

    /* Getter */
    public Long getIdRole() {
        return idRole;
    }

    public String getNamaRole() {
        return namaRole;
    }
}
