/*
 * Maps a member's redemption request in the request_redeem table: when it was made, two flags for
 * approval and completion, the requesting username, a delivery address, and the item asked for.
 * The many-to-one itemRedeem field owns the link that ItemRedeemModel's requestRedeem list
 * mirrors. The item is fetched eagerly but never written to JSON.
 */
package d08.nabuangsarok.models;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.time.LocalDateTime;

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
import org.springframework.format.annotation.DateTimeFormat;

@Entity
@Table(name = "request_redeem")
public class RequestRedeemModel implements Serializable {
    
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long idRequest;

    @NotNull
    @Column(name = "tanggal_request", nullable = false)
    @DateTimeFormat(pattern = "yyyy-MM-dd'T'HH:mm")
    private LocalDateTime tanggalRequest;

    @NotNull
    @Column(name = "is_approved", nullable = false)
    private Boolean isApproved;

    @NotNull
    @Column(name = "is_done", nullable = false)
    private Boolean isDone;

    /**
     * Holds the requester as a plain string, not as a relation to a user entity.
     */
    @NotNull
    @Column(name = "user_request", nullable = false)
    private String userRequest;

    @NotNull
    @Column
    String alamatMember;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn
    @OnDelete(action= OnDeleteAction.CASCADE)
     @JsonIgnore
    private ItemRedeemModel itemRedeem;

    /**
     * JPA uses the empty constructor below when loading; this one fills every field at once.
     */
    public RequestRedeemModel(Long idRequest, LocalDateTime tanggalRequest, Boolean isApproved, Boolean isDone,
            String userRequest, String alamatMember, ItemRedeemModel itemRedeem) {
        this.idRequest = idRequest;
        this.tanggalRequest = tanggalRequest;
        this.isApproved = isApproved;
        this.isDone = isDone;
        this.userRequest = userRequest;
        this.alamatMember = alamatMember;
        this.itemRedeem = itemRedeem;
    }

    public RequestRedeemModel() {
    }

    public void setIdRequest(Long idRequest) {
        this.idRequest = idRequest;
    }

    public void setTanggalRequest(LocalDateTime tanggalRequest) {
        this.tanggalRequest = tanggalRequest;
    }

    public void setIsApproved(Boolean isApproved) {
        this.isApproved = isApproved;
    }

    public void setIsDone(Boolean isDone) {
        this.isDone = isDone;
    }

    public void setUserRequest(String userRequest) {
        this.userRequest = userRequest;
    }

    public void setAlamatMember(String alamatMember) {
        this.alamatMember = alamatMember;
    }

    @JsonIgnore
    public void setItemRedeem(ItemRedeemModel itemRedeem) {
        this.itemRedeem = itemRedeem;
    }

    public Long getIdRequest() {
        return idRequest;
    }

    public LocalDateTime getTanggalRequest() {
        return tanggalRequest;
    }

    /**
     * Named getIsApproved rather than isApproved, which fits the Boolean wrapper type; Jackson
     * exposes the property as isApproved.
     */
    public Boolean getIsApproved() {
        return isApproved;
    }

    public Boolean getIsDone() {
        return isDone;
    }

    public String getUserRequest() {
        return userRequest;
    }

    public String getAlamatMember() {
        return alamatMember;
    }

    public ItemRedeemModel getItemRedeem() {
        return itemRedeem;
    }
}
