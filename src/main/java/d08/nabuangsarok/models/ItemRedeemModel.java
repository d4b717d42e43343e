/*
 * Maps a redeemable item in the item_redeem table: a name, a point price, a stock count and a
 * description. Two inverse one-to-many lists collect the redemption requests made for the item and
 * the audit rows recording its edits; both lists are loaded lazily and left out of JSON. The
 * foreign keys are owned by RequestRedeemModel.itemRedeem and HistoryEditItemModel.itemPerubahan.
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
@Table(name = "item_redeem")
public class ItemRedeemModel implements Serializable {
    
    /**
     * A Long wrapper, so the id is null until the row is saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long idItem;

    @NotNull
    @Size(max = 50)
    @Column(name = "nama_item", nullable = false)
    private String namaItem;

    /**
     * Only non-null is enforced; no range rule stops zero or negative prices or stock.
     */
    @NotNull
    @Column(name = "poin_harga", nullable = false)
    private Long poinHarga;

    @NotNull
    @Column(name = "stok", nullable = false)
    private Long stok;

    @NotNull
    @Column(name = "deskripsi", nullable = false)
    private String deskripsiItem;

    /**
     * The string must match the field name itemRedeem in RequestRedeemModel; renaming that field
     * means changing it here. LAZY means reading the list after the persistence session closes
     * fails in Hibernate.
     */
    @OneToMany(mappedBy = "itemRedeem", fetch = FetchType.LAZY)
    @OnDelete(action= OnDeleteAction.CASCADE)
     @JsonIgnore
    private List<RequestRedeemModel> requestRedeem;

    /**
     * Inverse of HistoryEditItemModel.itemPerubahan, so an edit entry only joins this list once
     * that field is set and saved.
     */
    @OneToMany(mappedBy = "itemPerubahan", fetch = FetchType.LAZY)
    @OnDelete(action= OnDeleteAction.CASCADE)
     @JsonIgnore
    private List<HistoryEditItemModel> historyEditItem;

    /**
     * Copies the lists by reference; no link is set on the list elements, so their owning fields
     * must be filled separately.
     */
    public ItemRedeemModel(Long idItem, String namaItem, Long poinHarga, Long stok, String deskripsiItem,
            List<RequestRedeemModel> requestRedeem, List<HistoryEditItemModel> historyEditItem) {

        this.idItem = idItem;
        this.namaItem = namaItem;
        this.poinHarga = poinHarga;
        this.stok = stok;
        this.deskripsiItem = deskripsiItem;
        this.requestRedeem = requestRedeem;
        this.historyEditItem = historyEditItem;
    }

    public ItemRedeemModel() {
    }

    public void setIdItem (Long idItem) {
        this.idItem = idItem;
    }

    public void setNamaItem(String namaItem) {
        this.namaItem = namaItem;
    }

    public void setPoinHarga(Long poinHarga) {
        this.poinHarga = poinHarga;
    }

    public void setStok(Long stok) {
        this.stok = stok;
    }

    public void setDeskripsiItem(String deskripsiItem) {
        this.deskripsiItem = deskripsiItem;
    }

    @JsonIgnore
    public void setRequestRedeem(List<RequestRedeemModel> requestRedeem) {
        this.requestRedeem = requestRedeem;
    }

    @JsonIgnore
    public void setHistoryEditItem(List<HistoryEditItemModel> historyEditItem) {
        this.historyEditItem = historyEditItem;
    }

    public Long getIdItem() {
        return idItem;
    }

    public String getNamaItem() {
        return namaItem;
    }

    public Long getPoinHarga() {
        return poinHarga;
    }

    public Long getStok() {
        return stok;
    }

    public String getDeskripsiItem() {
        return deskripsiItem;
    }

    public List<RequestRedeemModel> getRequestRedeem() {
        return requestRedeem;
    }

    public List<HistoryEditItemModel> getHistoryEditItem() {
        return historyEditItem;
    }

}
