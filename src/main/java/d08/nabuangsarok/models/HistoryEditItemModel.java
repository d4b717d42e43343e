/*
 * Maps one row of the histori_item table, which records a single field change on a redeemable
 * item: when it happened, the editing username, the changed column, and the old and new values as
 * text. Each row points to its ItemRedeemModel through a many-to-one link, and ItemRedeemModel's
 * historyEditItem list mirrors that link. compareTo orders rows by edit time, so sorting an item's
 * history puts the oldest change first.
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
@Table(name = "histori_item")
public class HistoryEditItemModel implements Serializable, Comparable<HistoryEditItemModel>{
    /**
     * Primitive long, so an unsaved instance holds 0 until the IDENTITY column supplies the value
     * on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long idHistoryItem;

    /**
     * The pattern binds form text of the shape year-month-dayThour:minute, with no seconds, to
     * this field.
     */
    @NotNull
    @Column(name="tanggal_edit",nullable = false)
    @DateTimeFormat(pattern = "yyyy-MM-dd'T'HH:mm")
    private LocalDateTime tanggalEditItem;

    @NotNull
    @Size(max=50)
    @Column(name="username_pengedit",nullable = false)
    private String userPengedit;

    @NotNull
    @Size(max=50)
    @Column(name="kolom_perubahan",nullable = false)
    private String kolomPerubahan;

    @NotNull
    @Size
    @Column(name="sebelum_perubahan",nullable = false)
    private String sebelumPerubahan;

    @NotNull
    @Size
    @Column(name="setelah_perubahan",nullable = false)
    private String setelahPerubahan;

    /**
     * Compares by tanggalEditItem alone. An edit at 10:00 against one at 11:30 gives -1, the
     * reverse gives 1, and two edits with the same timestamp give 0 even when their other fields
     * differ. Both timestamps must be non-null, because the getter's result is dereferenced
     * directly.
     */
    @Override
    public int compareTo(HistoryEditItemModel history) {
        if (getTanggalEditItem().compareTo(history.getTanggalEditItem()) < 0)
            return -1;
        else if (getTanggalEditItem().compareTo(history.getTanggalEditItem())>0)
            return 1;
        else return 0;
    }

    @ManyToOne(fetch = FetchType.EAGER, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn
    @OnDelete(action= OnDeleteAction.CASCADE)
     @JsonIgnore
    private ItemRedeemModel itemPerubahan;

    public HistoryEditItemModel(long idHistoryItem, LocalDateTime tanggalEditItem, String userPengedit,
                                String kolomPerubahan, String sebelumPerubahan, String setelahPerubahan,
                                ItemRedeemModel itemPerubahan) {
        this.idHistoryItem = idHistoryItem;
        this.tanggalEditItem = tanggalEditItem;
        this.userPengedit = userPengedit;
        this.kolomPerubahan = kolomPerubahan;
        this.sebelumPerubahan = sebelumPerubahan;
        this.setelahPerubahan = setelahPerubahan;
        this.itemPerubahan = itemPerubahan;
    }

    /**
     * JPA needs this no-argument constructor to build instances when it loads rows.
     */
    public HistoryEditItemModel() {
    }


    public void setIdHistoryItem (long idHistoryItem) {
        this.idHistoryItem = idHistoryItem;
    }

    public void setTanggalEditItem(LocalDateTime tanggalEditItem) {
        this.tanggalEditItem = tanggalEditItem;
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

    @JsonIgnore
    public void setItemPerubahan(ItemRedeemModel itemPerubahan) {
        this.itemPerubahan = itemPerubahan;
    }

    public long getIdHistoryItem() {
        return idHistoryItem;
    }

    public LocalDateTime getTanggalEditItem() {
        return tanggalEditItem;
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

    public ItemRedeemModel getItemPerubahan() {
        return itemPerubahan;
    }


}
