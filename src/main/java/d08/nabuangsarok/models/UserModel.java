/*
 * JPA entity for a user account in the users table, holding login name, password hash, profile
 * fields, point balance, membership flag and role. The role is loaded together with the user, so
 * its name can be read at login straight after lookup. The list of deposits is the inverse side
 * owned by SetoranModel.userPenyetor and is loaded only when accessed. Both the password and that
 * list are kept out of JSON output, and a test checks that the deposit list name never appears in
 * API responses.
 */
package d08.nabuangsarok.models;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.GenericGenerator;

/* Tabel bernama users karena user adalah kata khusus di PostgreSQL */
@Entity
@Table(name = "users")
public class UserModel implements Serializable {

    /**
     * Hibernate fills this with a random UUID string on first save (uuid2), so a new user has null
     * here until saved. UserServiceImpl.updateUser looks up the stored row by this value.
     */
    @Id
    @GeneratedValue(generator = "system-uuid")
    @GenericGenerator(name = "system-uuid", strategy = "uuid2")
    @Column(name = "uuid")
    private String uuid;

    /**
     * Required and unique, this is the key that loadUserByUsername and the user service use to
     * find an account.
     */
    @NotNull
    @Size(max = 50)
    @Column(name = "username", nullable = false, unique = true)
    private String username;

    /* Hash password tidak ikut ke JSON API */
    @NotNull
    @JsonIgnore
    @Column(name = "password", nullable = false)
    private String password;

    @Column(name = "nama")
    private String nama;

    @Column(name = "alamat")
    private String alamat;

    /**
     * As a primitive double it can never be null, so a new user starts at 0.0 and the non-null
     * column is satisfied. Tests compare it with values such as 500 and 7.5.
     */
    @Column(name = "poin_saldo", nullable = false)
    private double poinSaldo;

    @Column(name = "jenis_member", nullable = false)
    private boolean jenisMember;

    /**
     * Loaded eagerly because loadUserByUsername reads role.namaRole right after fetching the user.
     * A user stored without a role would leave this null.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn
    private RoleModel role;

    /* Kebalikan dari SetoranModel.userPenyetor, tidak ikut ke JSON */
    @OneToMany(mappedBy = "userPenyetor", fetch = FetchType.LAZY)
    @JsonIgnore
    private List<SetoranModel> sampahSetoranPenyetor;

    public UserModel() {
    }

    /* Setter */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }

    public void setPoinSaldo(double poinSaldo) {
        this.poinSaldo = poinSaldo;
    }

    public void setJenisMember(boolean jenisMember) {
        this.jenisMember = jenisMember;
    }

    public void setRole(RoleModel role) {
        this.role = role;
    }

    @JsonIgnore
    public void setSampahSetoranPenyetor(List<SetoranModel> sampahSetoranPenyetor) {
        this.sampahSetoranPenyetor = sampahSetoranPenyetor;
    }

    /* Getter */
    public String getUuid() {
        return uuid;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getNama() {
        return nama;
    }

    public String getAlamat() {
        return alamat;
    }

    public double getPoinSaldo() {
        return poinSaldo;
    }

    public boolean getJenisMember() {
        return jenisMember;
    }

    public RoleModel getRole() {
        return role;
    }

    public List<SetoranModel> getSampahSetoranPenyetor() {
        return sampahSetoranPenyetor;
    }
}
